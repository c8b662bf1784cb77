/*
 * Request for the /im/doctor/autoreply action with no fields of its own, paired with GetImReplyRsp
 * and the Tips.REQUEST hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetImReplyRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetImReplyReq extends Req {

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetImReplyRsp.class;
	}

	@Override
	public String getAction() {
		return "/im/doctor/autoreply";
	}

}
