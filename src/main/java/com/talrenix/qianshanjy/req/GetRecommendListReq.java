/*
 * Requests a page of community recommendations, storing the page number and page size in public
 * Integer fields via setters called from the constructor, with GetRecommendRsp as the response
 * class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetRecommendRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetRecommendListReq extends Req {

	public GetRecommendListReq(Integer pageNum, Integer pageSize) {
		this.setPageNum(pageNum);
		this.setPageSzie(pageSize);
	}

	public Integer pageNum;
	public Integer pageSize;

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
		return GetRecommendRsp.class;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * Despite its spelling this setter writes pageSize, and the constructor depends on it to set
	 * the page size.
	 */
	public void setPageSzie(Integer pageSzie) {
		this.pageSize = pageSzie;
	}

	@Override
	public String getAction() {
		return "/community/recommend/list";
	}

}
