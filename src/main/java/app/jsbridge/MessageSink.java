package app.jsbridge;

/**
 * Where the dispatcher sends its answers to the page (callbacks and results).
 */
public interface MessageSink {
    void send(JsMessage message);
}
