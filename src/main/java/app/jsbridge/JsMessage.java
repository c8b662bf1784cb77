/*
 * Mutable message passed across the bridge: the type is fixed at construction, and action, JSON
 * data and callback id are filled in afterwards.
 */
package app.jsbridge;

import org.json.JSONObject;

public final class JsMessage {
    public String type;
    public String action;
    public JSONObject data;
    public String callbackId;

    public JsMessage(String messageType) {
        this.type = messageType;
    }

    public static final class ResultCode {
        public static final int RESULT_OK = 1;
        public static final int RESULT_FAIL = 3;
        public static final int RESULT_CANCEL = 4;
    }
}
