/*
 * Finishes one media upload on the UI thread. On failure it marks the row with the matching local
 * id as failed (state 2) and shows an image or voice upload error. On success it builds the public
 * address from the configured domain and upload key and posts it through sendFileMessage, which
 * settles the row.
 */
package com.talrenix.third.tim.activity;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.CustomAudioMsg;
import com.qiniu.android.http.ResponseInfo;

import util.JsonUtils;
import util.StringUtils;

public class UploadResultRunnable implements Runnable {
    public final UploadCompleteListener listener;
    public final ResponseInfo uploadInfo;
    public final String uploadKey;

    public UploadResultRunnable(UploadCompleteListener listener, ResponseInfo info, String key) {
        super();
        this.listener = listener;
        this.uploadInfo = info;
        this.uploadKey = key;
    }

    @Override
    public void run() {
        if (!uploadInfo.isOK()) {
            int len = listener.activity.messages.size();
            // Scans from the newest row back, since uploadMedia appended the pending row at the
            // end.
            for (int i = len; i > 0; i--) {
                if (StringUtils.isEqual(listener.activity.messages.get(i - 1).getMsgId(), listener.localMsgId)) {
                    listener.activity.messages.get(i - 1).setState(2);
                    listener.activity.messageAdapter.notifyDataSetChanged();
                    break;
                }
            }
            listener.activity.getLoadingDialog().showError(StringUtils.isEqual(listener.mediaType, "2") ? R.string.text_image_upload_failed : R.string.text_sound_upload_failed);
        } else {
            String result;
            if (StringUtils.isEqual(listener.mediaType, "2")) {
                // For example, domain d and key chat/u11234.jpg give d/chat/u11234.jpg.
                result = listener.activity.qnConfig.getImageDomain() + "/" + uploadKey;
            } else {
                // Audio is sent as CustomAudioMsg JSON holding the remote address and the length
                // in seconds, the same shape the list uses for local audio rows.
                CustomAudioMsg imInfo = new CustomAudioMsg();
                imInfo.setTimeLength(listener.timeLength);
                imInfo.setContent(listener.activity.qnConfig.getImageDomain() + "/" + uploadKey);
                result = JsonUtils.toJson(imInfo);
            }
            listener.activity.sendFileMessage(result, listener.mediaType, listener.localMsgId);
        }
    }
}
