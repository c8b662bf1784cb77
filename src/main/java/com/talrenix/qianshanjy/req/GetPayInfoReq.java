/*
 * Requests signing data for an order from the alipay sign action. The constructor sets the order
 * code and an int type through setters, and the response class is GetPayInfoRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetPayInfoRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetPayInfoReq extends Req {

	public GetPayInfoReq(String orderCode, int type) {
		this.setOrderCode(orderCode);
		this.setType(type);
	}

	public String orderCode; // 订单号
	/**
	 * A primitive int with no named values in this class, so any int is passed on as given.
	 */
	public int type;

	@Override
	public String getAction() {
		return "/pay/alipay/sign";
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	public String getOrderCode() {
		return orderCode;
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetPayInfoRsp.class;
	}

	public int getType() {
		return type;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setType(int type) {
		this.type = type;
	}

}
