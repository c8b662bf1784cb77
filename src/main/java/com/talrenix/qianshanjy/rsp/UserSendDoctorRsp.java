/*
 * Holds the reply to a sent user message, with the same fields and the same 0/1 customer-agent
 * flag as the customer reply.
 */
package com.talrenix.qianshanjy.rsp;

public class UserSendDoctorRsp extends Rsp {

    //0:有客服，1：无客服
    public static final int HAS_CUSTOMER = 0;

    public static final int NO_CUSTOMER = 1;




    // 消息的创建时间
    public long createTime;
    // 消息Id
    public int msgId;
    // 消息发送类型
    public int isDefaultCustomer;
    // 消息发送的内容
    public String notifyMsg;
    // 发送图片
    public String defaultPic;

    public long getCreateTime() {
        return createTime;
    }

    public String getDefaultPic() {
        return defaultPic;
    }

    public int getIsDefaultCustomer() {
        return isDefaultCustomer;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getNotifyMsg() {
        return notifyMsg;
    }

    /**
     * True only when isDefaultCustomer equals NO_CUSTOMER. HAS_CUSTOMER and any other value give
     * false, and an unset field reads 0, the same as HAS_CUSTOMER, so an unset reply counts as
     * having an agent.
     */
    public boolean hasNoCustomer(){
        return isDefaultCustomer == NO_CUSTOMER;
    }


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDefaultPic(String defaultPic) {
        this.defaultPic = defaultPic;
    }

    public void setIsDefaultCustomer(int isDefaultCustomer) {
        this.isDefaultCustomer = isDefaultCustomer;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setNotifyMsg(String notifyMsg) {
        this.notifyMsg = notifyMsg;
    }
}
