/*
 * Receives the upload SDK's completion callback for one image or audio upload, carrying the
 * message type, audio length and local message id. It hands the result to UploadResultRunnable on
 * the activity's UI thread, where messages and the adapter are changed.
 */
package com.talrenix.third.tim.activity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

public class UploadCompleteListener implements UpCompletionHandler {
    public final FreeChatActivity activity;
    public final String mediaType;
    public final long timeLength;
    public final String localMsgId;

    public UploadCompleteListener(FreeChatActivity activity, String mediaType, long timeLength, String localMsgId) {
        super();
        this.activity = activity;
        this.mediaType = mediaType;
        this.timeLength = timeLength;
        this.localMsgId = localMsgId;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        activity.runOnUiThread(new UploadResultRunnable(this, info, key));
    }
}
