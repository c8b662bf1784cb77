/*
 * Request for the detail of one 24-hour blood pressure log at /bloodPressure/24log/detail/get,
 * answered with GetBloodPressure24logDetailRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetBloodPressure24logDetailRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetBloodPressure24logDetailReq extends Req {
	/**
	 * The log id goes through setTfLogId as given, with no range check.
	 */
	public GetBloodPressure24logDetailReq(int tfLogId) {
		setTfLogId(tfLogId);
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetBloodPressure24logDetailRsp.class;
	}

	/** 采集日志Id */
	public int tfLogId;

	public int getTfLogId() {
		return tfLogId;
	}

	public void setTfLogId(int tfLogId) {
		this.tfLogId = tfLogId;
	}

	@Override
	public String getAction() {
		return "/bloodPressure/24log/detail/get";
	}

}
