/*
 * Parameterless step data request whose getRspClass return type is narrowed to GetStepDataRsp,
 * with getHint coming from Req.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetStepDataRsp;

public class GetStepDataReq extends Req {

	@Override
	public String getAction() {
		return "/bloodPressure/sport/get";
	}

	@Override
	public Class<? extends GetStepDataRsp> getRspClass() {
		return GetStepDataRsp.class;
	}

}
