package app.service;

/**
 * Where a service made by ServiceProvider sends its calls.
 */
public class ServiceConfig {
    /**
     * ServiceBuilder appends "/" and the method name, so a trailing slash here gives a double
     * slash.
     */
    public String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
