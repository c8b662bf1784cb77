/*
 * Holds one slot in a medication schedule: a start time and a slot index.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 用药时间
 */
public class UserMedicalRemindTime implements JsonInterface{
	public long startTime;	// 开始时间
	/**
	 * The setter stores any int, so the 0 to 3 range has to be kept by callers.
	 */
	public int sortNo;	//序号（0为早上、1为中午，以后以此类推，最大值为3）
	public int getSortNo() {
		return sortNo;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	
}
