package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetInquiryEvaluationRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 获取问诊评价标签列表
 */
public class GetInquiryEvaluationReq extends Req {

	/**
	 * No constructor sets this field, so it stays null until setLabelCategory is called. The class
	 * sends it to /inquiry/evaLabel/get, answered with GetInquiryEvaluationRsp, and inherits
	 * getHint from Req.
	 */
	public String labelCategory;

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetInquiryEvaluationRsp.class;
	}

	public void setLabelCategory(String labelCategory) {
		this.labelCategory = labelCategory;
	}

	@Override
	public String getAction() {
		return "/inquiry/evaLabel/get";
	}

}
