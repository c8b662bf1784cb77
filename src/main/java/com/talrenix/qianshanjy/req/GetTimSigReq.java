/*
 * Requests an IM user signature for a mobile number set through the constructor, typing the answer
 * as GetTimSigRsp and keeping Req's getHint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetTimSigRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetTimSigReq extends Req {

	public GetTimSigReq(String mobile) {
		this.setMobile(mobile);
	}

	public String mobile;

	public String getMobile() {
		return mobile;
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetTimSigRsp.class;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String getAction() {
		return "/im/usersig/get";
	}

}
