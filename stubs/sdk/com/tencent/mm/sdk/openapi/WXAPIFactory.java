// Stand-in for the WeChat SDK (com.tencent.mm.sdk): there is no WeChat app here; the link only reads the
// answer in the intent that starts the entry activity (put there by a test, see BaseResp.toBundle).
// A pay answer is only ever what that intent says: nothing here marks a payment as done.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(com.tencent.mm.sdk.modelbase.BaseReq req) {
                // No WeChat app is installed here: the request reaches nothing.
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey("_wxapi_command_type")) {
                    return false;
                }
                int type = extras.getInt("_wxapi_command_type");
                BaseResp resp = type == SendAuth.COMMAND_TYPE ? new SendAuth.Resp() : new BaseResp(type);
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
