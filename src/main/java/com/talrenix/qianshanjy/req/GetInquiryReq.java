/*
 * Request for /inquiry/get carrying one inquiry id, answered with GetInquiryRsp and paired with
 * the Tips.REQUEST hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetInquiryRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetInquiryReq extends Req {

	/**
	 * Assigns the field directly instead of calling setInquiryId, and a null id is accepted and
	 * stored.
	 */
	public GetInquiryReq(Integer inquiryId) {
		this.inquiryId = inquiryId;
	}

	/** 问诊单ID */
	public Integer inquiryId;

	public Integer getInquiryId() {
		return inquiryId;
	}

	public void setInquiryId(Integer inquiryId) {
		this.inquiryId = inquiryId;
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetInquiryRsp.class;
	}

	@Override
	public String getAction() {
		return "/inquiry/get";
	}

}
