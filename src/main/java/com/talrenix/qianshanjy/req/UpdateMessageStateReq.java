/*
 * Updates the status of one reminder message-log entry, given its id, at
 * "/remind/user/msglog/status/update", with the request hint and a plain Rsp reply.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class UpdateMessageStateReq extends Req {
	public int msgId;
	
	public UpdateMessageStateReq(int msgId) {
		super();
		setMsgId(msgId);
	}
	
	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	@Override
	public String getAction() {
		return "/remind/user/msglog/status/update";
	}
	
	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}
	
	@Override
	public Class<? extends Rsp> getRspClass() {
		return Rsp.class;
	}
}
