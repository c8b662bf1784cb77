/*
 * Sends one message id to the /remind/user/msglog/del action and expects the base Rsp, with
 * Tips.REQUEST as the hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 删除消息记录
 *
 */
public class DeleteMessageStateReq extends Req {

    public int msgId;

    /**
     * The id is a primitive int, so zero is stored when the caller passes zero.
     */
    public DeleteMessageStateReq(int msgId) {
        this.setMsgId(msgId);
    }
	
    @Override
    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public String getAction() {
		return "/remind/user/msglog/del";
	}
    public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
}
