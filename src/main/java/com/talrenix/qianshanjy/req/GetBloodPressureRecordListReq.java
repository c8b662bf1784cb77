/*
 * Paged request for /bloodPressure/record/list/V2, answered with GetBloodPressureRecordListRsp.
 * Its only constructor takes both the page number and the page size and stores them through
 * setPageNum and setPageSzie.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetBloodPressureRecordListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetBloodPressureRecordListReq extends Req {
	/**
	 * 第几页
	 */
	public Integer pageNum;
	/**
	 * 每页条数
	 */
	public Integer pageSize;

	/**
	 * The Integer parameters are not checked, so a null argument leaves that paging field null.
	 */
	public GetBloodPressureRecordListReq(Integer pageNum, Integer pageSize) {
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
		return GetBloodPressureRecordListRsp.class;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSzie(Integer pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String getAction() {
		return "/bloodPressure/record/list/V2";
	}

}
