package app.api;

/**
 * Sends a payload to the service and returns the service's answer (JSON text).
 * Made by ServiceBuilder.create.
 */
public interface ApiService {
    /**
     * The caller parses the JSON text that comes back.
     */
    String send(String payload);
}
