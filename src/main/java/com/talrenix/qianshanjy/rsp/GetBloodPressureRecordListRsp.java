/*
 * Wraps a list of blood pressure records, reachable directly or through getList and setList
 * unchanged.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.BloodPressureRecord;

import java.util.List;

public class GetBloodPressureRecordListRsp extends Rsp {

	public List<BloodPressureRecord> list;

	public List<BloodPressureRecord> getList() {
		return list;
	}

	public void setList(List<BloodPressureRecord> list) {
		this.list = list;
	}

}
