package app.jsbridge;

/**
 * Where the dispatcher's answers go: the page that sent the message.
 */
public interface MessageSink {
    /**
     * Each answer goes to the sending page as one JsMessage.
     */
    void send(JsMessage message);
}
