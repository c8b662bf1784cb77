/*
 * Builds an appointment order save request from a doctor id, a schedule id, attached picture ids,
 * a description and an appointment type, and names GetMyAppointmentRsp as its response.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetMyAppointmentRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.ArrayList;

public class GetMyAppointmentReq extends Req {

	public int doctorId;
	public int appointScheduId;
	public ArrayList<Integer> picIds;
	public String descDis;
	public String appointType;

	public GetMyAppointmentReq(int doctorId, int appointScheduId, ArrayList<Integer> picIds,
							   String descDis, String appointType) {
		this.doctorId = doctorId;
		this.appointScheduId = appointScheduId;
		// Stores the caller's list reference rather than a copy, so later changes to that list
		// show up in this request.
		this.picIds = picIds;
		this.descDis = descDis;
		this.appointType = appointType;
	}

	@Override
	public String getAction() {
		return "/appointment/order/save";
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetMyAppointmentRsp.class;
	}

}
