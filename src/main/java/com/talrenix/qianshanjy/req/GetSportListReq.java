/*
 * Requests a page of sport records. The constructor sets only pageSize, startDate stays null until
 * setStartDate is called, and the response class is GetSportListRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetSportListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetSportListReq extends Req {

	public Integer pageSize;
	public String startDate;

	/**
	 * A null pageSize is accepted and stored as is.
	 */
	public GetSportListReq(Integer pageSize) {
		this.setPageSize(pageSize);
	}

	@Override
	public String getAction() {
		return "/bloodPressure/sport/list/V1";
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	public Integer getPageSize() {
		return pageSize;
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetSportListRsp.class;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

}
