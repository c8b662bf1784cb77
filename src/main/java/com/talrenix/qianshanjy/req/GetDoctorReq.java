/*
 * Request for /doctor/get that carries only a doctor id. It uses the same reply type,
 * GetAppointDoctorRsp, as GetAppointDoctorReq but targets a different action path.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetAppointDoctorRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetDoctorReq extends Req {
	public int doctorId;

	public GetDoctorReq(int doctorId) {
		this.doctorId = doctorId;
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetAppointDoctorRsp.class;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	@Override
	public String getAction() {
		return "/doctor/get";
	}
}
