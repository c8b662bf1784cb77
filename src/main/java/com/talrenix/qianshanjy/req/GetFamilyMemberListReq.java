/*
 * Request for the /family/member/list action with no fields of its own, paired with
 * GetFamilyMemberListRsp and the Tips.REQUEST hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetFamilyMemberListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetFamilyMemberListReq extends Req {

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetFamilyMemberListRsp.class;
	}

	@Override
	public String getAction() {
		return "/family/member/list";
	}

}
