/*
 * Request for the /community/banner/list action with no fields of its own, paired with
 * GetBannerListRsp and the Tips.REQUEST hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetBannerListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetBannerListReq extends Req {
	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetBannerListRsp.class;
	}

	@Override
	public String getAction() {
		return "/community/banner/list";
	}

}
