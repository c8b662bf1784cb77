/*
 * Builds the login request for "/user/login/mobile" from a mobile number and a verification code.
 * It is shown with the login tip and answered with LoginRsp, the same reply type as LoginThirdReq.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class LoginPhoneReq extends Req {
    public String mobile;
    public String verifyCode;

    /**
     * Both arguments are Strings, taken in the order mobile then code; neither is trimmed or
     * checked.
     */
    public LoginPhoneReq(String mobile, String verifyCode) {
        setMobile(mobile);
        setVerifyCode(verifyCode);
    }

    @Override
    public String getHint() {
        return Tips.LOGIN.getMsg();
    }

    public String getMobile() {
        return this.mobile;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return LoginRsp.class;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public String getAction() {
        return "/user/login/mobile";
    }
}
