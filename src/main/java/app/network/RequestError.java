package app.network;

/**
 * Base of every failure a request can end in; carries the server's reply when there was one.
 */
public class RequestError extends Exception {
    /**
     * Null unless built from a reply, so check it before reading the status or body.
     */
    public final NetworkResponse networkResponse;

    public RequestError() {
        networkResponse = null;
    }

    public RequestError(String message) {
        super(message);
        networkResponse = null;
    }

    public RequestError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public RequestError(NetworkResponse response) {
        // No message or cause: the reply carries the details.
        networkResponse = response;
    }
}
