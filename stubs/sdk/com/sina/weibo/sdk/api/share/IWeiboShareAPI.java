// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the app's link to Weibo for sharing.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    /** Hands Weibo's answer carried by the intent to the handler; false when the intent carries none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
