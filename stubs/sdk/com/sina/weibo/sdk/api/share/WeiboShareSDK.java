// Stand-in for the Weibo SDK (com.sina.weibo.sdk): there is no Weibo app here; the link only reads the
// answer in the intent that starts the callback activity (put there by a test, see BaseResponse.toBundle).
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.fromBundle(extras);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
