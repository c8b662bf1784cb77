/*
 * Changes the pay type of an appointment order through "/appointment/order/paytype/update", with
 * the submit hint and a plain Rsp reply; the constructor sets both values through their setters.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class UpdateAppointmentOrderPayType extends Req {
	
	/**
	 *  预约订单id
	 */
	public int orderId;
	/**
	 * Pay-type code passed through as given; no check against known values happens here.
	 */
	public int payType;
	
	public UpdateAppointmentOrderPayType(int orderId, int payType) {
		super();
		setOrderId(orderId);
		setPayType(payType);
	}
	
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	
	@Override
	public String getAction() {
		return "/appointment/order/paytype/update";
	}
	
	@Override
	public String getHint() {
		return Tips.SUBMIT.getMsg();
	}
	
	@Override
	public Class<? extends Rsp> getRspClass() {
		return Rsp.class;
	}
}
