// Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat's answer to the app (sign-in, share or pay),
// carried in the intent WeChat starts the app's entry activity with: extras _wxapi_command_type and
// _wxapi_baseresp_errcode (toBundle writes them, so a test can answer in WeChat's place).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    private int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putInt("_wxapi_baseresp_errcode", errCode);
        bundle.putString("_wxapi_baseresp_errstr", errStr);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
        errStr = bundle.getString("_wxapi_baseresp_errstr");
    }
}
