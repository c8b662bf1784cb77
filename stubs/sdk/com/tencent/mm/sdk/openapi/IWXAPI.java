// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Sends a request to WeChat; false when it reaches no WeChat app. */
    boolean sendReq(com.tencent.mm.sdk.modelbase.BaseReq req);

    /** Hands WeChat's answer carried by the intent to the handler; false when the intent carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
