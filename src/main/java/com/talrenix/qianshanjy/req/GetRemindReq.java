/*
 * Requests remind info, optionally carrying a remindType, with the GETTING_REMIND hint and
 * GetRemindRsp as the response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetRemindRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetRemindReq extends Req {

	/**
	 * Leaves remindType null; use the String constructor or setRemindType to set it.
	 */
	public GetRemindReq() {}
	public GetRemindReq(String remindType) {
		this.setRemindType(remindType);
	}

	public String remindType;

	@Override
	public String getHint() {
		return Tips.GETTING_REMIND.getMsg();
	}

	public String getRemindType() {
		return remindType;
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetRemindRsp.class;
	}

	public void setRemindType(String remindType) {
		this.remindType = remindType;
	}

	@Override
	public String getAction() {
		return "/remind/info/get";
	}

}
