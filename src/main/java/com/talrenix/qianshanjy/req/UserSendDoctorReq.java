/*
 * Builds a request that sends one message from the user to a doctor at the doctor customer send
 * path, with an UserSendDoctorRsp as the expected response. Its fields and constructor match the
 * customer-service message request, so only the path and response class tell the two apart.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.rsp.UserSendDoctorRsp;

public class UserSendDoctorReq extends Req {
    /**
     * Always written into source by the constructor; setSource is the only way to send another
     * value.
     */
    public static final String SOURCE_CUSTOMER = "1";
    /* 消息来源 */
    public  String source;
    /* 消息类型 */
    public  String msgType;
    /* 消息内容 */
    public  String msgData;
    @Override
    public String getAction() {
        return "/im/doctor/customer/send";
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return UserSendDoctorRsp.class;
    }

    /**
     * Arguments are type first, then content; null values are stored as given.
     */
    public UserSendDoctorReq(String msgType, String msgData) {
        setSource(SOURCE_CUSTOMER);
        setMsgData(msgData);
        setMsgType(msgType);
    }

    public String getMsgData() {
        return msgData;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getSource() {
            return source;
        }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }
}
