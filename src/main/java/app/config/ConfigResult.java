package app.config;

/**
 * The answer of a configuration load: the response body, JSON text.
 */
public class ConfigResult {
    /**
     * This is raw JSON text, and the caller parses it.
     */
    public String body;
}
