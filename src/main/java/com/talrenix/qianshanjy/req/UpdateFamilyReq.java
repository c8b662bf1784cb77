/*
 * Updates a family member at "/family/member/update", sending familyId, a mobile number, a
 * nickname and a notify state, with the request hint and a plain Rsp reply. The constructor sets
 * all four fields through their setters.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class UpdateFamilyReq extends Req {
	
	/**
	 * 手机号
	 */
	public String mobile;
	/**
	 * 昵称
	 */
	public String name;
	/**
	 * 通知状态
	 */
	public int isRemind;
	
	public int getFamilyId() {
		return familyId;
	}

	public void setFamilyId(int familyId) {
		this.familyId = familyId;
	}

	/**
	 * 家庭成员ID
	 */
	public int familyId;
	
	public UpdateFamilyReq(String mobile, String name, int isRemind, int familyId) {
		super();
		setMobile(mobile);
		setName(name);
		setIsRemind(isRemind);
		setFamilyId(familyId);
	}
	
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getIsRemind() {
		return isRemind;
	}
	public void setIsRemind(int isRemind) {
		this.isRemind = isRemind;
	}
	
	@Override
	public String getAction() {
		return "/family/member/update";
	}
	
	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}
	
	@Override
	public Class<? extends Rsp> getRspClass() {
		return Rsp.class;
	}
}
