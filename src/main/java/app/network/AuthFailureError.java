package app.network;

/**
 * The server refused the request's credentials (HTTP 401 or 403).
 */
public class AuthFailureError extends RequestError {
    /**
     * Keeps the refusing reply so its status and headers stay readable.
     */
    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
