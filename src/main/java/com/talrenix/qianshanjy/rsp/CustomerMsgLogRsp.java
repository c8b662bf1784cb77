package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.CustomerMsgTVO;

import java.util.List;

/**
 * 自定义组消息答复
 */
public class CustomerMsgLogRsp extends Rsp {
	
	public List<CustomerMsgTVO> msgs;

	public List<CustomerMsgTVO> getMsgs() {
		return msgs;
	}

	public void setMsgs(List<CustomerMsgTVO> msgs) {
		this.msgs = msgs;
	}
}
