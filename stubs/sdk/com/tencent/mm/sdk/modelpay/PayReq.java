// Stand-in for the WeChat SDK (com.tencent.mm.sdk): a pay request the app sends to WeChat.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public static final int COMMAND_TYPE = 5;

    public String appId;
    public String sign;

    @Override
    public int getType() {
        return COMMAND_TYPE;
    }
}
