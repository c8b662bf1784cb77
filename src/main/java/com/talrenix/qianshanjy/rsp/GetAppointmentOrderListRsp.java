/*
 * Carries a list of appointment order entries plus a count of unpaid orders, each a public field
 * with a plain getter and setter.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.AppointOrdesVO;

import java.util.List;

/**
 * 线上预约列表返回
 *
 */
public class GetAppointmentOrderListRsp extends Rsp {

	public List<AppointOrdesVO> list;
	public Integer noPayCounts;


	public List<AppointOrdesVO> getList() {
		return list;
	}

	public Integer getNoPayCounts() {
		return noPayCounts;
	}

	public void setList(List<AppointOrdesVO> list) {
		this.list = list;
	}

	public void setNoPayCounts(Integer noPayCounts) {
		this.noPayCounts = noPayCounts;
	}
}
