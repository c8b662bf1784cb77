/*
 * Request for the /riskemergency/get action with no fields of its own, paired with GetHighRiskRsp
 * and the Tips.REQUEST hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetHighRiskRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetHighRiskReq extends Req {

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetHighRiskRsp.class;
	}

	@Override
	public String getAction() {
		return "/riskemergency/get";
	}

}
