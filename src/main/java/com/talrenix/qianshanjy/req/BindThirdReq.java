/*
 * Request for "/user/bindV1" carrying an identity, an int platform, a mobile number, a
 * verification code and a unionid; it uses the Tips.BINDING hint and names LoginRsp as the
 * response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class BindThirdReq extends Req {
    public String identity;
    public String mobile;
    public int platform;
    public String unionid;
    public String verifyCode;

    /**
     * Five arguments in the order identity, platform, mobile, verifyCode, unionid. Four of them
     * are Strings, so swapping two of those still compiles, and callers must keep this order.
     */
    public BindThirdReq(String identity, int platform, String mobile, String verifyCode, String unionid) {
        setIdentity(identity);
        setPlatform(platform);
        setMobile(mobile);
        setVerifyCode(verifyCode);
        setUnionid(unionid);
    }

    public String getHint() {
        return Tips.BINDING.getMsg();
    }

    public String getIdentity() {
        return this.identity;
    }

    public String getMobile() {
        return this.mobile;
    }

    public int getPlatform() {
        return this.platform;
    }

    public Class<? extends Rsp> getRspClass() {
        return LoginRsp.class;
    }

    public String getUnionid() {
        return this.unionid;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getAction() {
        return "/user/bindV1";
    }
}
