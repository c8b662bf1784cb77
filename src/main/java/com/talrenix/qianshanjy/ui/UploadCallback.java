/*
 * Receives the completion of one media upload, along with the activity, message type and local id
 * of the pending entry it belongs to. It hands the result to UploadResultTask on the UI thread,
 * because that task changes the message list and views.
 */
package com.talrenix.qianshanjy.ui;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

public class UploadCallback implements UpCompletionHandler {
    public final CustomerChatActivity activity;
    public final String msgType;
    public final String msgId;

    public UploadCallback(CustomerChatActivity activity, String msgType, String id) {
        this.activity = activity;
        this.msgType = msgType;
        this.msgId = id;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        this.activity.runOnUiThread(new UploadResultTask(this, info, key));
    }
}
