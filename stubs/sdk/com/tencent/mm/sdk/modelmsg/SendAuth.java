// Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat sign-in; its answer carries the code the app
// exchanges for a token (extra _wxapi_sendauth_resp_token).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static final int COMMAND_TYPE = 1;

    public static class Resp extends BaseResp {
        public String code;

        public Resp() {
            super(COMMAND_TYPE);
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_wxapi_sendauth_resp_token", code);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_wxapi_sendauth_resp_token");
        }
    }
}
