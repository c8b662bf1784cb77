/*
 * Builds the request for "/user/refresh/token" that sends a refresh token and types the reply as
 * RefreshTokenRsp, using the request tip rather than the login tip.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.RefreshTokenRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class RefreshTokenReq extends Req {
    public String refreshToken;

    /**
     * The token is stored as given; null is not rejected here.
     */
    public RefreshTokenReq(String refreshToken) {
        setRefreshToken(refreshToken);
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return RefreshTokenRsp.class;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public String getAction() {
        return "/user/refresh/token";
    }
}
