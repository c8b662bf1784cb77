/*
 * Requests a page of mall orders along with a state code. The three-argument constructor fills the
 * page number, size and state through setters, while the one-argument constructor sets only the
 * page size.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetOrderListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetOrderListReq extends Req {

	/**
	 * Named values for the state field, passed in through the three-argument constructor or
	 * setState.
	 */
	public static final int UN_PAY = 1;
	public static final int UN_SENT = 2;
	public static final int UN_FINISH = 3;
	public static final int UN_GET = 5;

	public GetOrderListReq(Integer pageNum, Integer pageSize, Integer state) {
		this.setPageNum(pageNum);
		this.setPageSzie(pageSize);
		this.setState(state);
	}

	public Integer pageNum;
	public Integer pageSize;
	public Integer state;

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	public Integer getPageNum() {
		return pageNum;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public Integer getState() {
		return state;
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetOrderListRsp.class;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSzie(Integer pageSzie) {
		this.pageSize = pageSzie;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	/**
	 * Leaves pageNum and state null and sets only the page size; for example, new
	 * GetOrderListReq(10) gives pageSize 10 with pageNum and state both null.
	 */
	public GetOrderListReq(int pageSize) {
		this.setPageSzie(pageSize);
	}

	@Override
	public String getAction() {
		return "/mall/order/list/V2";
	}

}
