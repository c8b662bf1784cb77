/*
 * When the timer fires, builds a "callback" message whose data has toastCallBack set to the string
 * "true", and pushes it through the dispatcher's sink.
 */
package app.jsbridge;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the toast callback back to the page.
 */
public final class ToastCallbackTask extends TimerTask {

    public final JsDispatcher dispatcher;
    public final JsMessage message;

    public ToastCallbackTask(JsDispatcher dispatcher, JsMessage message) {
        super();
        this.dispatcher = dispatcher;
        this.message = message;
    }

    public final void run() {
        final JSONObject object = new JSONObject();
        try {
            object.put("toastCallBack", "true");
        } catch (JSONException e1) {

        }

        final JsMessage newMessage = new JsMessage("callback");
        // Reuses the incoming callback id so the page can match this reply to its request.
        newMessage.callbackId = message.callbackId;
        newMessage.data = object;
        dispatcher.sink.send(newMessage);

    }
}
