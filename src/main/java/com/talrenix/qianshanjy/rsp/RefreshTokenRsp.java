/*
 * Returns renewed token data in tokenMsg, which stays null until it is set.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.Auth;

public class RefreshTokenRsp extends Rsp {

    public Auth tokenMsg;

    public Auth getTokenMsg() {
        return tokenMsg;
    }

    public void setTokenMsg(Auth tokenMsg) {
        this.tokenMsg = tokenMsg;
    }
}
