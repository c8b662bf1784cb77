package app.result;

/**
 * The answer of a static data upload.
 */
public class StaticDataResult {
    /**
     * Public fields, so a JSON parser can fill them directly.
     */
    public boolean success;
    public String message;
}
