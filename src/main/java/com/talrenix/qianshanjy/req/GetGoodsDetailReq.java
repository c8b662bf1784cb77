/*
 * Request for one mall item at /mall/medical/get that sends its parameter inside the action path.
 * The constructor encodes the whole request with JsonUtils.encode and stores the text through
 * setData, and getAction then appends that text as the data query parameter. The reply type is the
 * base Rsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

import util.JsonUtils;

public class GetGoodsDetailReq extends Req {
	public GetGoodsDetailReq(int medicalId) {
		setMedicalId(medicalId);
		// 请求参数序列化后拼到地址上
		setData(JsonUtils.encode(this));
	}

	@Override
	public String getAction() {
		// When getData is null, the bare path is returned; otherwise the stored text is appended
		// as it is, with no escaping done here.
		return getData() == null ? "/mall/medical/get" : "/mall/medical/get?data=" + getData();
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return Rsp.class;
	}

	/** 商品id */
	public int medicalId;

	public int getMedicalId() {
		return medicalId;
	}

	public void setMedicalId(int medicalId) {
		this.medicalId = medicalId;
	}

}
