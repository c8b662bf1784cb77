/*
 * Holds message content and a message type for the /bloodPressure/watch/sendmsg action and reads
 * the reply as the base Rsp. The class has no constructor, so both fields stay null until their
 * setters run.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 向手表发送对应的消息
 * 
 */
public class FindWatchReq extends Req {

	/**
	 * 消息内容
	 */
	public String content;
	
	/**
	 * 消息类型
	 */
	public String msgType;
	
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
		return "/bloodPressure/watch/sendmsg";
	}

	public String getContent() {
		return content;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	
	
}
