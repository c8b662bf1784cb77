/*
 * Parameterless request for alert settings that shows the FINDING_DEVICE hint from Tips rather
 * than the generic one and expects GetRemindSettingRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetRemindSettingRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetRemindSettingReq extends Req {

	@Override
	public String getHint() {
		return Tips.FINDING_DEVICE.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetRemindSettingRsp.class;
	}

	@Override
	public String getAction() {
		return "/settings/alert/get";
	}

}
