/*
 * Holds one chat message between a user and a doctor or customer service, as a JSON-mapped object
 * with public fields and matching accessors. Its identity is msgId alone: equals and hashCode read
 * only that field, so two instances with different text, state or time but the same msgId are
 * treated as the same message by lists and hash-based collections.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class FreeMsgTVO implements JsonInterface {

    /**
     * Values for state; a new instance has state 0 and so reads as SUCCESS until setState is
     * called.
     */
    public static final int SUCCESS = 0;
    public static final int SENDING = 1;
    public static final int SEND_FAIL = 2;

    /**
     * Values for msgType, compared as strings, so "1" matches TEXT while " 1" or "01" would match
     * nothing here.
     */
    public static final String TEXT = "1";
    public static final String IMAGE = "2";
    public static final String VOICE = "3";
    public static final String NOTI = "4";
    public static final String MODE = "5";
    //提醒客户创建问答
    public static final String QUESTION = "10000";

    /**
     * direction : 0
     * doctorId : doctor_1
     * doctorPic : doctor_mini.png
     * msgData : content
     * msgId : d232c164-59a8-5176-ab19-3ab7427bd3c3
     * msgType : 1
     * userId : 1
     */
    public int direction;
    public String doctorId;
    public String doctorName;
    public String doctorPic;
    public String msgData;
    public String msgId;
    /**
     * 1、TEXT， 2、IMAGE， 3、VOICE， 4、NOTI
     */
    public String msgType;
    /**
     * Boxed Integer, so a userId absent from the JSON stays null rather than 0.
     */
    public Integer userId;
    /**
     * Expected to hold SUCCESS, SENDING or SEND_FAIL, though nothing here rejects other ints.
     */
    public int state;
    /**
     * Defaults to 0 when the JSON has no createTime.
     */
    public long createTime;
    /**
     * Avatar shown beside a customer-service message.
     */
    public String customerPic;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * True only when direction is 0; 1 or any other value counts as not self, and since direction
     * defaults to 0, an unset message reads as self.
     */
    public boolean isSelf() {
        return direction == 0;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorPic(String doctorPic) {
        this.doctorPic = doctorPic;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDirection() {
        return direction;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorPic() {
        return doctorPic;
    }

    public String getMsgData() {
        return msgData;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public Integer getUserId() {
        return userId;
    }

    public int getState() {
        return state;
    }

    public String getCustomerPic() {
        return customerPic;
    }

    public void setCustomerPic(String customerPic) {
        this.customerPic = customerPic;
    }

    /**
     * Exact class match, so a subclass instance is never equal to a FreeMsgTVO; two messages that
     * both have a null msgId count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || FreeMsgTVO.class != obj.getClass())
            return false;
        FreeMsgTVO two = (FreeMsgTVO) obj;
        return msgId != null ? msgId.equals(two.msgId) : two.msgId == null;
    }

    /**
     * Kept consistent with equals by hashing msgId alone; every message with a null msgId hashes
     * to 0.
     */
    @Override
    public int hashCode() {
        return msgId != null ? msgId.hashCode() : 0;
    }
}
