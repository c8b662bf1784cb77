/*
 * Reply holding a list of FreeMsgTVO messages, null until set.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.FreeMsgTVO;

import java.util.List;

/**
 * 自由消息答复
 */
public class FreeMsgLogRsp extends Rsp {
	
	public List<FreeMsgTVO> msgs;

	public List<FreeMsgTVO> getMsgs() {
		return msgs;
	}

	public void setMsgs(List<FreeMsgTVO> msgs) {
		this.msgs = msgs;
	}
}
