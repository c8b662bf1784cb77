/*
 * Wraps the id of one blood-pressure record for the /bloodPressure/record/del action and expects
 * only the base Rsp reply.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 删除血压记录
 *
 */
public class DelBloodPressureRecordReq extends Req {

	/**
	 * 血压记录ID 
	 */
	public int bloodPressureRecordId;

	/**
	 * The int id can never be null, and any value, including zero or a negative number, is stored
	 * without a check.
	 */
	public DelBloodPressureRecordReq(int bloodPressureRecordId) {
		this.setBloodPressureRecordId(bloodPressureRecordId);
	}
	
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
		return "/bloodPressure/record/del";
	}
	
	public int getBloodPressureRecordId() {
		return bloodPressureRecordId;
	}

	public void setBloodPressureRecordId(int bloodPressureRecordId) {
		this.bloodPressureRecordId = bloodPressureRecordId;
	}

	
}
