/*
 * Parameterless watch info request that narrows getRspClass to GetWatchDataRsp and keeps Req's
 * getHint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetWatchDataRsp;

public class GetWatchDataReq extends Req {

	@Override
	public String getAction() {
		return "/bloodPressure/watch/info/get";
	}

	@Override
	public Class<? extends GetWatchDataRsp> getRspClass() {
		return GetWatchDataRsp.class;
	}

}
