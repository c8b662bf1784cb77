/*
 * Parameterless request for the remote treatment state, pairing its action path with the standard
 * request hint and GetRemoteStateRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetRemoteStateRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetRemoteStateReq extends Req {

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetRemoteStateRsp.class;
	}

	@Override
	public String getAction() {
		return "/remoteTreatment/getState";
	}

}
