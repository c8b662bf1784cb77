package app.network;

/**
 * The connection broke while the reply was being read.
 */
public class NetworkError extends RequestError {
    /**
     * For a broken read with no exception to carry.
     */
    public NetworkError() {
    }

    /**
     * Keeps the underlying exception as the cause.
     */
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
