/*
 * Requests a prescription by id. The constructor stores the Integer via setPrescriptionId, and the
 * overrides give the action path, the standard request hint and GetPrescriptionRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetPrescriptionRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetPrescriptionReq extends Req {

	/**
	 * A null id is kept as null and is not checked.
	 */
	public GetPrescriptionReq(Integer prescriptionId) {
		this.setPrescriptionId(prescriptionId);
	}

	public Integer prescriptionId;

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	public Integer getPrescriptionId() {
		return prescriptionId;
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetPrescriptionRsp.class;
	}

	public void setPrescriptionId(Integer prescriptionId) {
		this.prescriptionId = prescriptionId;
	}

	@Override
	public String getAction() {
		return "/prescription/get";
	}

}
