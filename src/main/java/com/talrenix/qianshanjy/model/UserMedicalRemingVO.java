/*
 * Carries the medication reminder data sent for a new reminder: a remark, a start time, the
 * medicines, and the reminder times as bare Long values rather than UserMedicalRemindTime objects.
 * Neither list is created here, so both are null until set.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.List;

/**
 * 用药提醒信息
 */
public class UserMedicalRemingVO implements JsonInterface{
	public String remark; // 备注
	public long createTimes;//开始时间
	public List<RemindMedical> remindMedicalVOs;//包含药品
	/**
	 * Boxed Long entries, so an entry may be null, and unboxing a null entry to long throws
	 * NullPointerException.
	 */
	public List<Long> times; //包含时间集合
	public long getCreateTimes() {
		return createTimes;
	}
	public String getRemark() {
		return remark;
	}
	public List<RemindMedical> getRemindMedicalVOs() {
		return remindMedicalVOs;
	}
	public List<Long> getTimes() {
		return times;
	}
	public void setCreateTimes(long createTimes) {
		this.createTimes = createTimes;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setRemindMedicalVOs(List<RemindMedical> remindMedicalVOs) {
		this.remindMedicalVOs = remindMedicalVOs;
	}
	public void setTimes(List<Long> times) {
		this.times = times;
	}
	
	

}
