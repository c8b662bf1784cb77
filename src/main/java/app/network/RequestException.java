package app.network;

/**
 * A request that could not be put together (headers or body), or that gave no answer in time.
 */
public class RequestException extends RequestError {
    /**
     * Also the base of TimeoutError, so catching this catches timeouts too.
     */
    public RequestException() {
    }

    public RequestException(String message) {
        super(message);
    }

    public RequestException(Throwable cause) {
        super(cause);
    }
}
