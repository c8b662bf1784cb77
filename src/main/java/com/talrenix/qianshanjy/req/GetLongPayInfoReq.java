/*
 * Request for payment information at /pay/ccb/payinfo, answered with GetLongPayInfoRsp. The
 * constructor stores an order code and an int type through their setters and does not validate
 * either one.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetLongPayInfoRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetLongPayInfoReq extends Req {
	
	/**
	 * orderCode may be null, and type is passed through unchanged.
	 */
	public GetLongPayInfoReq(String orderCode, int type){
		setOrderCode(orderCode);
		setType(type);
	}

	public String orderCode;

	public int type;

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg(); 
	}

	public String getOrderCode() {
		return orderCode;
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetLongPayInfoRsp.class;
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

	@Override
	public String getAction() {
		return "/pay/ccb/payinfo"; 
	}

}
