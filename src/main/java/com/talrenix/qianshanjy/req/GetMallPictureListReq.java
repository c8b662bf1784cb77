/*
 * Describes a parameterless request for the mall picture list, naming its action path, a generic
 * hint and GetMallPictureRsp as the response type.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetMallPictureRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetMallPictureListReq extends Req {

	@Override
	public String getAction() {
		return "/mall/picture/list";
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}


	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetMallPictureRsp.class;
	}
}
