/*
 * Parameterless sleep data request that narrows getRspClass's declared return type to
 * GetSleepDataRsp and inherits Req's getHint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetSleepDataRsp;

public class GetSleepDataReq extends Req {

	@Override
	public String getAction() {
		return "/bloodPressure/sleep/get";
	}

	@Override
	public Class<? extends GetSleepDataRsp> getRspClass() {
		return GetSleepDataRsp.class;
	}

}
