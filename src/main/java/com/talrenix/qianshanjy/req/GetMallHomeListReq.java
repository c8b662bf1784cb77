/*
 * Request for the /mall/homepage/list action with no fields of its own, paired with GetMallHomeRsp
 * and the Tips.REQUEST hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetMallHomeRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetMallHomeListReq extends Req {
	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetMallHomeRsp.class;
	}

	@Override
	public String getAction() {
		return "/mall/homepage/list";
	}

}
