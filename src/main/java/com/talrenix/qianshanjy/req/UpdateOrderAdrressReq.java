/*
 * Pairs an order code with an expressId and posts them to "/mall/order/express/update", with the
 * request hint and a plain Rsp reply.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class UpdateOrderAdrressReq extends Req {
	public String ordercode;
	/**
	 * Primitive int, unlike the Integer expressId in UpdateAddrReq, so it can never be null here.
	 */
	public int expressId;
	
	public UpdateOrderAdrressReq(String ordercode, int expressId) {
		super();
		setOrdercode(ordercode);
		setExpressId(expressId);
	}
	
	public String getOrdercode() {
		return ordercode;
	}
	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}
	public int getExpressId() {
		return expressId;
	}
	public void setExpressId(int expressId) {
		this.expressId = expressId;
	}
	@Override
	public String getAction() {
		return "/mall/order/express/update";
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
