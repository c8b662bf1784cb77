/*
 * Builds the request sent to "/sms/sendLoginVC" for one mobile number and an int smsType, shown
 * with the request tip and answered with the plain Rsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class SendSmsReq extends Req {
    /**
     * TYPE_SMS is 0 and TYPE_VOICE is 1; the constructor does not check that smsType is one of
     * them, so any int is stored.
     */
    public static final int TYPE_SMS = 0;
    public static final int TYPE_VOICE = 1;
    public String mobile;
    public int smsType;

    public SendSmsReq(String mobile, int smsType) {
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
        return "/sms/sendLoginVC";
    }
}
