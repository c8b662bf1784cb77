/*
 * Carries one report id to the /medicalrecord/insectreport/delete action, using Tips.SUBMIT as its
 * hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 删除检验报告接口
 */
public class DeleteInsectreportReq extends Req {

    /**
	 * ID
	 */
	public Integer picDataId;

	/**
	 * Takes an int and boxes it into the Integer field, so this constructor never stores null,
	 * though setPicDataId can.
	 */
	public DeleteInsectreportReq(int picDataId) {
		this.setPicDataId(picDataId);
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
		return "/medicalrecord/insectreport/delete";
	}

	public Integer getPicDataId() {
		return picDataId;
	}

	public void setPicDataId(Integer picDataId) {
		this.picDataId = picDataId;
	}

}
