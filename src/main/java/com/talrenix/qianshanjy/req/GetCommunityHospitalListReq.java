/*
 * Paged, keyword-filtered request for /user/communityhospital/list, answered with
 * GetCommunityHospitalListRsp. It implements Req.ListReq and overrides that interface's getPageNum
 * and getPageSize, so code that works with ListReq can read its paging values.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetCommunityHospitalListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetCommunityHospitalListReq extends Req implements Req.ListReq {

	/**
	 * 搜索关键字 string 搜索关键字
	 */
	public String keyword;
	/**
	 * 第几页 int 第几页
	 */
	public Integer pageNum;
	/**
	 * 每页条数 int 每页条数
	 */
	public Integer pageSize;

	/**
	 * The parameters come in the order pageSize, then pageNum. The int arguments are boxed into
	 * the Integer fields, and keyword is stored as given, including null.
	 */
	public GetCommunityHospitalListReq(int pageSize, int pageNum, String keyword) {
		setPageSize(pageSize);
		setPageNum(pageNum);
		setKeyword(keyword);
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	public String getKeyword() {
		return keyword;
	}

	@Override
	public Integer getPageNum() {
		return pageNum;
	}

	@Override
	public Integer getPageSize() {
		return pageSize;
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetCommunityHospitalListRsp.class;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String getAction() {
		return "/user/communityhospital/list";
	}

}
