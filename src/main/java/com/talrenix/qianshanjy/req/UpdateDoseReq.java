/*
 * Sends one dose-reminder id to "/remind/dose/update" with the submit hint and a plain Rsp reply.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class UpdateDoseReq extends Req{
	/**
	 * A Long wrapper, so the constructor accepts null and stores it as is.
	 */
	public Long doseRemindId;
	
	public UpdateDoseReq(Long doseRemindId) {
		super();
		setDoseRemindId(doseRemindId);
	}
	public Long getDoseRemindId() {
		return doseRemindId;
	}
	public void setDoseRemindId(Long doseRemindId) {
		this.doseRemindId = doseRemindId;
	}
	
	@Override
	public String getAction() {
		return "/remind/dose/update";
	}
	
	@Override
	public String getHint() {
		return Tips.SUBMIT.getMsg();
	}
	
	@Override
	public Class<? extends Rsp> getRspClass() {
		return Rsp.class;
	}
}
