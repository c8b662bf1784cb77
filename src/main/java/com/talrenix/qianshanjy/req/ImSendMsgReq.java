/*
 * Builds the request that posts one chat message between two accounts to "/im/sendMsg", shown with
 * the submit tip and answered with the plain Rsp type.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class ImSendMsgReq extends Req {
    public String fromAccount;
    public String msgContent;
    public String msgType;
    public String toAccount;

    /**
     * All four arguments are Strings, so a swapped pair such as toAccount and fromAccount still
     * compiles; the setters can run in any order because each touches a single field.
     */
    public ImSendMsgReq(String fromAccount, String toAccount, String msgType, String msgContent) {
        setFromAccount(fromAccount);
        setToAccount(toAccount);
        setMsgContent(msgContent);
        setMsgType(msgType);
    }

    public String getFromAccount() {
        return this.fromAccount;
    }

    @Override
    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    public String getMsgContent() {
        return this.msgContent;
    }

    public String getMsgType() {
        return this.msgType;
    }

    /**
     * The reply is typed as the base Rsp, the same type Req returns by default.
     */
    @Override
    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    public String getToAccount() {
        return this.toAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    @Override
    public String getAction() {
        return "/im/sendMsg";
    }
}
