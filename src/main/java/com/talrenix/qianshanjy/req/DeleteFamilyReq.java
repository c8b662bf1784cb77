/*
 * Names one family member for the /family/member/del action, using Tips.SUBMIT as its hint and the
 * base Rsp as its reply type.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 删除家庭成员
 */
public class DeleteFamilyReq extends Req {

    /**
	 * 成员ID
	 */
	public int familyId;

	/**
	 * familyId is a primitive int, so it stays at zero until setFamilyId is called.
	 */
	public DeleteFamilyReq() {

	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return Rsp.class;
	}

	@Override
	public String getHint() {
		return Tips.SUBMIT.getMsg();
	}

	@Override
	public String getAction() {
		return "/family/member/del";
	}

	public int getFamilyId() {
		return familyId;
	}

	public void setFamilyId(int familyId) {
		this.familyId = familyId;
	}

	public DeleteFamilyReq(int familyId) {
		this.setFamilyId(familyId);
	}
}
