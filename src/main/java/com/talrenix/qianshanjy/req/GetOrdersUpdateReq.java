/*
 * Sends an inquiry id and a total amount to the inquiry order update action and names only the
 * base Rsp, because no specialised response class is given.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class GetOrdersUpdateReq extends Req {

	public Integer inquiryId;
	public double totalamount;

	public GetOrdersUpdateReq(Integer inquiryId, double totalamount) {
		this.inquiryId = inquiryId;
		this.totalamount = totalamount;
	}

	@Override
	public String getAction() {
		return "/inquiry/orders/update";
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
