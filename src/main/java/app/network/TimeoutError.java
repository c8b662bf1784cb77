package app.network;

/**
 * The connection or the read timed out.
 */
public class TimeoutError extends RequestException {
}
