package app.network;

/**
 * The reply could not be read into the expected type.
 */
public class ParseError extends RequestError {
    /**
     * The message names what failed, such as the URL of a reply that is not an image.
     */
    public ParseError(String message) {
        super(message);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
