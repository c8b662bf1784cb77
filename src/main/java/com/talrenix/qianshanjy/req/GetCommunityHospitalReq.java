/*
 * Request for the /user/communityhospital/get action with no fields of its own, paired with
 * GetCommunityHospitalRsp and the Tips.REQUEST hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetCommunityHospitalRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetCommunityHospitalReq extends Req {
	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetCommunityHospitalRsp.class;
	}

	@Override
	public String getAction() {
		return "/user/communityhospital/get";
	}

}
