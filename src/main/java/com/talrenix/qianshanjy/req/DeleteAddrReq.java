/*
 * Identifies one delivery address for the /mall/express/del action. It uses Tips.SUBMIT as its
 * hint and reads the reply as the base Rsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 删除收货地址
 */
public class DeleteAddrReq extends Req {

    /**
	 * 地址ID
	 */
	public Integer expressId;

	/**
	 * Leaves expressId null, so setExpressId must be called before the request carries an id.
	 */
	public DeleteAddrReq() {

	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return Rsp.class;
	}

	@Override
	public String getHint() {
		return Tips.SUBMIT.getMsg();
	}

	@Override
	public String getAction() {
		return "/mall/express/del";
	}

	public Integer getExpressId() {
		return expressId;
	}

	public void setExpressId(Integer expressId) {
		this.expressId = expressId;
	}

	public DeleteAddrReq(Integer expressId) {
        this.setExpressId(expressId);
	}
}
