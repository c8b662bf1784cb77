/*
 * Request to unbind a third-party account, identified only by an int platform code, sent to
 * "/user/unbind" with the generic request hint and answered with a plain Rsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class UnbindThirdReq extends Req {

	/**
	 * Platform code passed through unchanged; no range check happens here.
	 */
	public int platform;

	public UnbindThirdReq(int platform) {
		super();
		setPlatform(platform);
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	@Override
	public String getAction() {
		return "/user/unbind";
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}
	
	@Override
	public Class<? extends Rsp> getRspClass() {
		return Rsp.class;
	}
}
