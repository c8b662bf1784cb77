package app.network;

/**
 * The server answered with an error status, or with a reply that fails the checks.
 */
public class ServerError extends RequestError {
    public ServerError(String message) {
        super(message);
    }

    public ServerError(Throwable cause) {
        super(cause);
    }

    /**
     * Keeps the error reply so its status code and body stay readable.
     */
    public ServerError(NetworkResponse response) {
        super(response);
    }
}
