/*
 * Sets a mall order, identified by ordercode, to a new int state through "/mall/order/update",
 * with the request hint and a plain Rsp reply.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class UpdateOrderReq extends Req {
	public String ordercode;
	
	public UpdateOrderReq(String ordercode, int state){
		super();
		setOrdercode(ordercode);
		setState(state);
	}
	
	public String getOrdercode() {
		return ordercode;
	}
	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	/**
	 * Declared after its accessors; the constructor assigns it through setState.
	 */
	public int state;
	@Override
	public String getAction() {
		return "/mall/order/update";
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
