/*
 * Parameterless request for a medical record's base info, pairing the action path with
 * GetMedRecBaseInfoRsp and the standard request hint from Tips.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetMedRecBaseInfoRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetMedRecBaseInfoReq extends Req {

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetMedRecBaseInfoRsp.class;
	}

	@Override
	public String getAction() {
		return "/medicalrecord/get";
	}

}
