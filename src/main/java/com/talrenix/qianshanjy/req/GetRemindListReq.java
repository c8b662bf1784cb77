/*
 * Parameterless request for the remind info list; unlike the generic requests, it shows the
 * GETTING_REMIND hint and expects GetRemindListRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetRemindListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetRemindListReq extends Req {

	@Override
	public String getHint() {
		return Tips.GETTING_REMIND.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetRemindListRsp.class;
	}

	@Override
	public String getAction() {
		return "/remind/info/list";
	}



}
