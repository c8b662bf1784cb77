/*
 * An invisible routing screen. It takes the URI from its intent, marks a push message as read if
 * "push_msg_id" is set, sends the URI to UriRouter and then finishes straight away. start() is how
 * other screens route a path string through it.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrenix.qianshanjy.req.UpdateMessageStateReq;
import com.talrenix.qianshanjy.rsp.Rsp;

import app.request.CachedRequest;
import app.request.UriRouter;

/**
 * 空Activity 用于跳转
 */
public class BlankActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data = intent.getData();
        // 0 is the default when the extra is absent, so a message id of 0 is never marked read.
        int msgId = intent.getIntExtra("push_msg_id", 0);
        if (msgId != 0) {
            markMessageRead(msgId);
        }
        // The read request is started before routing and finish. It is not awaited, so routing
        // never waits for the server.
        UriRouter.openRoute(this, data);
        finish();
    }

    public static void start(BaseActivity mActivity, String path) {
        // Null or empty paths are dropped without opening anything, so callers can pass an
        // optional link directly.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(mActivity, BlankActivity.class);
        intent.setData(Uri.parse(path));
        mActivity.startActivity(intent);
    }

    public final void markMessageRead(int msgId) {

        UpdateMessageStateReq req = new UpdateMessageStateReq(msgId);
        // Only the base success handling runs. The screen has usually finished before the response
        // arrives.
        new CachedRequest<Rsp>(this, req) {
            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);

            }
        }.setNormalPriority();

    }
}
