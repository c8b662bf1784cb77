/*
 * Sets the user's community hospital by id through "/user/communityhospital/update", with the
 * submit hint and a plain Rsp reply.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class UpdateCommunityHospitalReq extends Req {
	public int commonityHospitalId;
	
	/**
	 * Stores the id through its setter; no range check is made.
	 */
	public UpdateCommunityHospitalReq(int commonityHospitalId) {
		setCommonityHospitalId(commonityHospitalId);
	}
	public int getCommonityHospitalId() {
		return commonityHospitalId;
	}
	public void setCommonityHospitalId(int commonityHospitalId) {
		this.commonityHospitalId = commonityHospitalId;
	}
	@Override
	public String getAction() {
		return "/user/communityhospital/update";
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
