/*
 * Has the same fields, constants and reply type as SendSmsReq, but is posted to "/sms/sendBindVC"
 * instead.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class SendSmsThirdReq extends Req {
    /**
     * The 0 and 1 here are separate copies of SendSmsReq's values, so a change in one class does
     * not reach the other.
     */
    public static final int TYPE_SMS = 0;
    public static final int TYPE_VOICE = 1;
    public String mobile;
    public int smsType;

    /**
     * Takes mobile first, then smsType; neither is checked.
     */
    public SendSmsThirdReq(String mobile, int smsType) {
        setMobile(mobile);
        setSmsType(smsType);
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public String getMobile() {
        return this.mobile;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    public int getSmsType() {
        return this.smsType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    @Override
    public String getAction() {
        return "/sms/sendBindVC";
    }
}
