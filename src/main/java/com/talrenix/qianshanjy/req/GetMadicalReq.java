/*
 * Request for one mall item at /mall/medical/get, answered with GetMadicalRsp. GetGoodsDetailReq
 * uses the same path, but this class keeps medicalId as a field and builds no data query string.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetMadicalRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetMadicalReq extends Req {

	public GetMadicalReq(int medicalId) {
		setMedicalId(medicalId);
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	/** 商品id */
	public int medicalId;

	public int getMedicalId() {
		return medicalId;
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetMadicalRsp.class;
	}

	public void setMedicalId(int medicalId) {
		this.medicalId = medicalId;
	}

	@Override
	public String getAction() {
		return "/mall/medical/get";
	}

}
