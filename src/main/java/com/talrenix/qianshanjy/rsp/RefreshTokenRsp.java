package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.TokenMsg;

public class RefreshTokenRsp extends Rsp {

    /**
     * New token data returned by the refresh call.
     */
    public TokenMsg tokenMsg;

    public TokenMsg getTokenMsg() {
        return tokenMsg;
    }

    public void setTokenMsg(TokenMsg tokenMsg) {
        this.tokenMsg = tokenMsg;
    }
}
