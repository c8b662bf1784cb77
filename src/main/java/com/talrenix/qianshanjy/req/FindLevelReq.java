/*
 * Parameterless request for the /bloodPressure/findLevel action, answered as FindLevelRsp, with
 * Tips.REQUEST as its hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.FindLevelRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 获取用户血压信息
 * 
 */
public class FindLevelReq extends Req {
	@Override
	public Class<? extends Rsp> getRspClass() {
		return FindLevelRsp.class;
	}
	
	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public String getAction() {
		return "/bloodPressure/findLevel";
	}

}
