package app.service;

/**
 * Makes an implementation of a service interface that talks to the configured server.
 */
public interface ServiceProvider {
    <T> T create(Class<T> service, ServiceConfig config);
}
