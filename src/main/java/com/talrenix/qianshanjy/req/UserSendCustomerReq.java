/*
 * Builds a request that sends one message from the user to customer service at the customer send
 * path, with the hint from Tips.REQUEST. The constructor fixes source to SOURCE_CUSTOMER and
 * stores the message type and content exactly as the caller passes them.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.rsp.UserSendCustomerRsp;

/***
 * 用户请求客服
 *          --------描述：用户请求客服接口发送信息
 */
public class  UserSendCustomerReq extends Req {
     /**
      * This is the only source value the constructor ever sets; a different source needs setSource
      * after construction.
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
        return "/im/customer/send";
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return UserSendCustomerRsp.class;
    }

    /**
     * The parameter order is type then content, which is the reverse of the order in which the
     * setters run; swapping the arguments at a call site silently exchanges the two fields.
     */
    public UserSendCustomerReq(String msgType, String msgData) {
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
