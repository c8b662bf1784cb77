/*
 * Runnable that JsDispatcher runs on the main thread. For the "toast" action it shows an Android
 * Toast with the data's content and schedules a ToastCallbackTask on a new Timer. Other actions
 * show nothing.
 */
package app.jsbridge;

import android.widget.Toast;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public final class ToastTask implements Runnable {
    public final JsDispatcher dispatcher;
    public final JsMessage message;

    public ToastTask(JsDispatcher dispatcher, JsMessage message) {
        this.dispatcher = dispatcher;
        this.message = message;
    }

    public final void run() {
        final JsDispatcher dispatcher1 = dispatcher;
        final JsMessage message = this.message;


        if ((message != null) && ("toast".equals(message.action))) {
            final JSONObject data = message.data;
            final String content = data.optString("content");
            // A duration of 2500 or more selects the long toast flag 1. Anything less, including a
            // missing value read as 0, selects 0; for example, 3000 gives 1 and 2000 gives 0.
            final int duration = data.optInt("duration");
            int d = 0;
            if (duration >= 2500) {
                d = 1;
            }


            //调用android toast框
            Toast.makeText(dispatcher1.context, content, d).show();

            // the toast length flag is reused as the callback delay
            new Timer().schedule(new ToastCallbackTask(dispatcher1, message), d);


        }

        final int resultOk = JsMessage.ResultCode.RESULT_OK;
        if (resultOk != JsMessage.ResultCode.RESULT_OK) {
            try {
                dispatcher.sendError(this.message.callbackId, resultOk);
            } catch (JSONException ignored) {
            }
        }
    }
}
