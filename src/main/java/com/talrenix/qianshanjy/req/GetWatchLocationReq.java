/*
 * Parameterless request for the watch location, pairing its action path with the generic request
 * hint from Tips and GetWatchLocationRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetWatchLocationRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetWatchLocationReq extends Req {

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetWatchLocationRsp.class;
	}

	@Override
	public String getAction() {
		return "/bloodPressure/watch/local";
	}

}
