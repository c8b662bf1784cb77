package app.network;

/**
 * No connection could be made to the server.
 */
public class NoConnectionError extends NetworkError {
    /**
     * A NetworkError, so code catching NetworkError gets this too.
     */
    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
