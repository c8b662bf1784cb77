/*
 * Paged request for /bloodPressure/24log/get, answered with GetBloodPressure24logListRsp. Its only
 * constructor takes both the page number and the page size and stores them through setPageNum and
 * setPageSzie.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetBloodPressure24logListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetBloodPressure24logListReq extends Req {
	/**
	 * 第几页
	 */
	public Integer pageNum;
	/**
	 * 每页条数
	 */
	public Integer pageSize;

	/**
	 * The Integer parameters accept null, and a null is stored as null.
	 */
	public GetBloodPressure24logListReq(Integer pageNum, Integer pageSize) {
		setPageNum(pageNum);
		setPageSzie(pageSize);
	}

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

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetBloodPressure24logListRsp.class;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSzie(Integer pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String getAction() {
		return "/bloodPressure/24log/get";
	}

}
