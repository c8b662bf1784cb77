/*
 * Sends a watch send-message flag as an int to "/bloodPressure/watch/sendmsg/update" and expects a
 * plain Rsp; getHint is inherited.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class UpdateWatchSendReq extends Req {
	/**
	 * Stored as given; nothing limits it to 0 or 1.
	 */
	public int isSendMsg;

	public UpdateWatchSendReq(int isSendMsg) {
		super();
		setIsSendMsg(isSendMsg);
	}

	public int getIsSendMsg() {
		return isSendMsg;
	}

	public void setIsSendMsg(int isSendMsg) {
		this.isSendMsg = isSendMsg;
	}

	@Override
	public String getAction() {
		return "/bloodPressure/watch/sendmsg/update";
	}
	
	@Override
	public Class<? extends Rsp> getRspClass() {
		return Rsp.class;
	}
}
