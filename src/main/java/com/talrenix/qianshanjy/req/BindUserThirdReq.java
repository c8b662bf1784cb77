/*
 * Request for "/user/bindUserV1" with an identity, an int platform and a unionid, which is the
 * BindThirdReq field set without mobile and verifyCode; it uses the Tips.REQUEST hint and the base
 * Rsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class BindUserThirdReq extends Req {
    public String identity;
    public int platform;
    public String unionid;

    /**
     * The only constructor; identity and unionid are both Strings, so the compiler does not check
     * their order.
     */
    public BindUserThirdReq(String identity, int platform, String unionid) {
        setIdentity(identity);
        setPlatform(platform);
        setUnionid(unionid);
    }

    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public String getIdentity() {
        return this.identity;
    }

    public int getPlatform() {
        return this.platform;
    }

    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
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

    public String getAction() {
        return "/user/bindUserV1";
    }
}
