/*
 * Entry point for web-page bridge messages: a message with an empty action gets an error callback,
 * and any other message goes to a ToastTask on the main thread. The tasks reuse this dispatcher's
 * Context and MessageSink.
 */
package app.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsDispatcher {
    public MessageSink sink;
    public Context context;

    public JsDispatcher(Context context, MessageSink sink) {
        this.context = context;
        this.sink = sink;
    }

    public final void dispatch(final JsMessage msg) throws JSONException {
        if (TextUtils.isEmpty(msg.action)) {
            sendError(msg.callbackId, JsMessage.ResultCode.RESULT_FAIL);
            return;
        }
        final ToastTask toastTask = new ToastTask(this, msg);
        // Runs inline if already on the main looper; otherwise posts to a main-looper Handler, so
        // the UI work always runs there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            toastTask.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toastTask);
        }
    }


    public final void sendError(String callbackId, int resultCode) throws JSONException {
        // Without a callback id there is nowhere to reply, so nothing is sent.
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        final JSONObject object = new JSONObject();
        // The error value is the code minus one, so RESULT_FAIL (3) is sent as 2.
        object.put("error", resultCode - 1);
        final JsMessage newMessage = new JsMessage("callback");
        newMessage.data = object;
        newMessage.callbackId = callbackId;
        sink.send(newMessage);
    }
}
