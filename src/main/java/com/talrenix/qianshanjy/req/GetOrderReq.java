/*
 * Requests one mall order by its order code, which the constructor stores via setOrdercode, and
 * types the response as GetOrderRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetOrderRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetOrderReq extends Req {

	/**
	 * A null code is stored unchanged, since nothing here validates it.
	 */
	public GetOrderReq(String ordercode) {
		this.setOrdercode(ordercode);
	}

	public String ordercode;

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	public String getOrdercode() {
		return ordercode;
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetOrderRsp.class;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	@Override
	public String getAction() {
		return "/mall/order/get";
	}

}
