/*
 * Describes one medication reminder: an id, a remark, a creation time, open and deleted flags, a
 * source code, the medicines involved and the times of day at which to remind. Both lists start as
 * null and must be set before use. The boolean fields follow the bean pattern in which a field
 * named isX is read through isX() and written through setX().
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.List;

/**
 * 用药提醒
 */
public class UserMedicalRemind  implements JsonInterface{
	public int id;
	public String remark;
	public long createTimes;
	/**
	 * Read through isOpen() and written through setOpen(); no other method here depends on it.
	 */
	public boolean isOpen;
	/**
	 * Read through isDelete() and written through setDelete(); nothing in this class filters on
	 * it.
	 */
	public boolean isDelete;
	public int source;
	/**
	 * The medicines covered by this reminder; null until setRemindMedicalVOs is called.
	 */
	public List<RemindMedical> remindMedicalVOs;
	/**
	 * The reminder times, each held as a UserMedicalRemindTime with its own slot number; null
	 * until set.
	 */
	public List<UserMedicalRemindTime> userMedicalRemindTimes;
	
	
	public long getCreateTimes() {
		return createTimes;
	}
	public int getId() {
		return id;
	}
	public String getRemark() {
		return remark;
	}
	public List<RemindMedical> getRemindMedicalVOs() {
		return remindMedicalVOs;
	}
	public int getSource() {
		return source;
	}
	public List<UserMedicalRemindTime> getUserMedicalRemindTimes() {
		return userMedicalRemindTimes;
	}
	public boolean isDelete() {
		return isDelete;
	}
	public boolean isOpen() {
		return isOpen;
	}
	public void setCreateTimes(long createTimes) {
		this.createTimes = createTimes;
	}
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setRemindMedicalVOs(List<RemindMedical> remindMedicalVOs) {
		this.remindMedicalVOs = remindMedicalVOs;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public void setUserMedicalRemindTimes(
			List<UserMedicalRemindTime> userMedicalRemindTimes) {
		this.userMedicalRemindTimes = userMedicalRemindTimes;
	}
	
	
}
