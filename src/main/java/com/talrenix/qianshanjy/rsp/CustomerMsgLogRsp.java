/*
 * Reply holding a list of FreeMsgTVO messages, the same shape as FreeMsgLogRsp.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.FreeMsgTVO;

import java.util.List;

/**
 * 自定义组消息答复
 */
public class CustomerMsgLogRsp extends Rsp {
	
	public List<FreeMsgTVO> msgs;

	public List<FreeMsgTVO> getMsgs() {
		return msgs;
	}

	public void setMsgs(List<FreeMsgTVO> msgs) {
		this.msgs = msgs;
	}
}
