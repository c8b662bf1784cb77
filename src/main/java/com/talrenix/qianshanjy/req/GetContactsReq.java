/*
 * Request for /bloodPressure/watch/contact/get with no fields, answered with GetContactsRsp. It
 * does not override getHint, so the hint comes from Req.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetContactsRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetContactsReq extends Req {

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetContactsRsp.class;
	}

	@Override
	public String getAction() {
		return "/bloodPressure/watch/contact/get";
	}

}
