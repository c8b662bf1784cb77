/*
 * Parameterless request for the message center count, naming its action path, the standard request
 * hint and GetMessageCenterCountRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetMessageCenterCountRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetMessageCenterCountReq extends Req {

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetMessageCenterCountRsp.class;
	}

	@Override
	public String getAction() {
		return "/remind/user/msgunreadlog/count";
	}

}
