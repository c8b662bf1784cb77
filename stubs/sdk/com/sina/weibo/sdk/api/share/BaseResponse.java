// Stand-in for the Weibo SDK (com.sina.weibo.sdk): Weibo's answer to a share (errCode 0 shared, 1
// cancelled, 2 failed), carried in the intent extras _weibo_resp_errcode and _weibo_resp_errstr.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

public class BaseResponse {
    public int errCode;
    public String errMsg;

    public void toBundle(Bundle bundle) {
        bundle.putInt("_weibo_resp_errcode", errCode);
        bundle.putString("_weibo_resp_errstr", errMsg);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_weibo_resp_errcode");
        errMsg = bundle.getString("_weibo_resp_errstr");
    }
}
