/*
 * Parameterless request for the medical remind list naming GetRemindMedicalRsp, which keeps Req's
 * own getHint because it has no override.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetRemindMedicalRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetRemindMedicalReq extends Req {

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetRemindMedicalRsp.class;
	}

	@Override
	public String getAction() {
		return "/remind/medical/list";
	}

}
