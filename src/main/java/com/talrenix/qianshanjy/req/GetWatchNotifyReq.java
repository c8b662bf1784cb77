/*
 * Parameterless request for the watch measure action, pairing the generic request hint with
 * GetWatchNotifyRsp as the response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetWatchNotifyRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetWatchNotifyReq extends Req {

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetWatchNotifyRsp.class;
	}

	@Override
	public String getAction() {
		return "/bloodPressure/watch/measure";
	}

}
