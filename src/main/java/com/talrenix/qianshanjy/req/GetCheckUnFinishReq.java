/*
 * Request for the /inquiry/checkUnfinish action with no fields of its own, paired with
 * GetCheckUnFinishRsp and the Tips.REQUEST hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetCheckUnFinishRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetCheckUnFinishReq extends Req {

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetCheckUnFinishRsp.class;
	}

	@Override
	public String getAction() {
		return "/inquiry/checkUnfinish";
	}

}
