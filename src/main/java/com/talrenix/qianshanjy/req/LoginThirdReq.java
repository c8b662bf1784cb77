/*
 * Builds the third-party login request for "/user/login/thirdV1" from an identity, a platform
 * number and a unionid. It uses the login tip and the LoginRsp reply type shared with
 * LoginPhoneReq.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class LoginThirdReq extends Req {
    public String identity;
    public int platform;
    public String unionid;

    /**
     * The int platform sits between the two Strings, so swapping identity and unionid compiles
     * unnoticed; no platform value is checked, and 0 is stored as it is.
     */
    public LoginThirdReq(String identity, int platform, String unionid) {
        setIdentity(identity);
        setPlatform(platform);
        setUnionid(unionid);
    }

    @Override
    public String getHint() {
        return Tips.LOGIN.getMsg();
    }

    public String getIdentity() {
        return this.identity;
    }

    public int getPlatform() {
        return this.platform;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return LoginRsp.class;
    }

    public String getUnionid() {
        return this.unionid;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    @Override
    public String getAction() {
        return "/user/login/thirdV1";
    }
}
