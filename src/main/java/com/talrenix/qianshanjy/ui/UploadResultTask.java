/*
 * Handles an upload result on the UI thread for the entry identified by the callback's local id:
 * failure marks it state 2 and shows an error, while success sends the file's public URL.
 */
package com.talrenix.qianshanjy.ui;

import android.view.View;

import com.qiniu.android.http.ResponseInfo;

import util.StringUtils;

public class UploadResultTask implements Runnable {
    public final UploadCallback callback;
    public final ResponseInfo info;
    public final String key;

    public UploadResultTask(UploadCallback callback, ResponseInfo info, String key) {
        this.callback = callback;
        this.info = info;
        this.key = key;
    }

    @Override
    public void run() {
        // On upload failure, the placeholder found by its local id is marked failed, and an
        // image-specific or generic error is shown.
        if (!info.isOK()) {
            for (int i = this.callback.activity.messages.size(); i > 0; i--) {
                if (StringUtils.isEqual(this.callback.activity.messages.get(i - 1).getMsgId(), this.callback.msgId)) {
                    this.callback.activity.messages.get(i - 1).setState(2);
                    this.callback.activity.chatAdapter.notifyDataSetChanged();
                    this.callback.activity.emptyView.setVisibility(View.GONE);
                    break;
                }
            }
            this.callback.activity.getLoadingDialog().showError(StringUtils.isEqual(this.callback.msgType, "2") ? 2131494148 : 2131494177);
            return;
        }
        // The public URL is the config's image domain, a slash, and the upload key. For example,
        // domain D and key K give "D/K". sendImage then confirms the entry through the server.
        this.callback.activity.sendImage(this.callback.activity.qnConfig.getImageDomain() + "/" + this.key, this.callback.msgType, this.callback.msgId);
    }
}
