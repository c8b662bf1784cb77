/*
 * Request for the /mall/express/list action with no fields of its own, paired with GetAddrListRsp
 * and the Tips.REQUEST hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetAddrListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetAddrListReq extends Req {

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetAddrListRsp.class;
	}

	@Override
	public String getAction() {
		return "/mall/express/list";
	}

}
