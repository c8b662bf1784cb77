/*
 * Requests a page of doctors from /appointment/doctor/list and reads the reply as DoctorListRsp.
 * The two constructors differ only in whether pageNum is given.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.DoctorListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 开通预约后已经开通服务的联盟医生
 *
 */
public class DoctorListReq extends Req {

	public Integer pageNum;

	public Integer pageSize;

	/**
	 * Leaves pageNum null, so only pageSize is carried.
	 */
	public DoctorListReq(Integer pageSize) {
		this.setPageSzie(pageSize);
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return DoctorListRsp.class;
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public String getAction() {
		return "/appointment/doctor/list";
	}

	public Integer getPageNum() {
		return pageNum;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * Sets pageSize despite its spelling. Both constructors call it, so renaming it means updating
	 * them too.
	 */
	public void setPageSzie(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public DoctorListReq(Integer pageNum, Integer pageSize) {
		this.setPageNum(pageNum);
		this.setPageSzie(pageSize);
	}
}
