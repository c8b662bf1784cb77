/*
 * Parameterless request for medical history that supplies the standard request hint,
 * GetMedHistoryRsp as the response class, and its action path.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetMedHistoryRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetMedHistoryReq extends Req {

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetMedHistoryRsp.class;
	}

	@Override
	public String getAction() {
		return "/medicalhistory/get";
	}

}
