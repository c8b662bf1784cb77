/*
 * Parameterless request for the /bloodPressure/findDevice action. The reply is read as
 * FindDeviceRsp, and the hint is Tips.FINDING_DEVICE rather than the general request message.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.FindDeviceRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 查找设备
 * 
 */
public class FindDeviceReq extends Req {
	@Override
	public Class<? extends Rsp> getRspClass() {
		return FindDeviceRsp.class;
	}

	@Override
	public String getHint() {
		return Tips.FINDING_DEVICE.getMsg();
	}

	@Override
	public String getAction() {
		return "/bloodPressure/findDevice";
	}
}
