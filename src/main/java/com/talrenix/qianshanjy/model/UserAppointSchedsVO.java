/*
 * Holds one of the user's own appointments as a flat record of public fields, each paired with a
 * plain getter and setter that only read or assign it. The appointment's date and times are kept
 * twice, as raw strings and as display strings. Yes/no flags are kept as strings rather than
 * booleans. The record also carries several order identifiers and a nested doctor record. No
 * method checks, derives or converts any value, so callers must set every form they need.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.rsp.GetAppointDoctorRsp;
import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 我的预约
 */
public class UserAppointSchedsVO implements JsonInterface{
	/** 预约id */
	public int id;
	/** 支付编号 */
	public String ordercode;
	/** 用户id */
	public int userId;
	/** 医生id, 为0表示为科室预约，否则为专家预约 */
	public int doctorId;
	/** 预约开始时间 **/
	public String startTime;
	/** 预约结束时间 **/
	public String endTime;
	/** 预约日期 */
	public String appointmentDate;
	/** 预约类型 **/
	public String appointmentType;
	/** 占用时间段（半天） */
	public String dayInterval;
	/** 预约开始时间显示字段(08:00) */
	public String startTimeStr;
	/** 预约结束时间显示字段(09:00) */
	public String endTimeStr;
	/** 预约日期（字符串） */
	public String appointmentDateStr;
	/** 预约取消状态(0：不能取消，1：能取消) */
	public String canAppointment;
	/** 是否已预约(0:取消预约，1：可以预约) */
	public String isAppointment;
	/** 电话 */
	public String typePhone;
	/** 视频 */
	public String typeVideo;
	/** 订单创建时间 */
	public String createTime;
	/** 订单状态 **/
	public String state;
	/** 话单编号 **/
	public int orderId;
	/**医生信息**/
	public GetAppointDoctorRsp doctor;
	public String getAppointmentDate() {
		return appointmentDate;
	}
	public String getAppointmentDateStr() {
		return appointmentDateStr;
	}
	public String getAppointmentType() {
		return appointmentType;
	}
	/**
	 * Returns the cancel flag exactly as stored; it is a String, so callers compare it with "0" or
	 * "1" rather than testing a boolean.
	 */
	public String getCanAppointment() {
		return canAppointment;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getDayInterval() {
		return dayInterval;
	}
	/**
	 * Returns the nested doctor record, which is independent of doctorId: setDoctorId never
	 * touches it, and setDoctor never updates the id.
	 */
	public GetAppointDoctorRsp getDoctor() {
		return doctor;
	}
	/**
	 * Returns the raw doctor id; the department-versus-expert rule in the field comment rests on
	 * the caller checking this value against 0.
	 */
	public int getDoctorId() {
		return doctorId;
	}
	
	/**
	 * Returns the raw end time; the display form comes only from endTimeStr, and neither setter
	 * derives one from the other.
	 */
	public String getEndTime() {
		return endTime;
	}
	public String getEndTimeStr() {
		return endTimeStr;
	}
	public int getId() {
		return id;
	}
	/**
	 * Returns the booking flag as a String, with the same "0"/"1" convention as canAppointment.
	 */
	public String getIsAppointment() {
		return isAppointment;
	}
	/**
	 * Returns the int order id, which sits apart from the String ordercode; setting one never
	 * changes the other.
	 */
	public int getOrderId() {
		return orderId;
	}
	public String getOrdercode() {
		return ordercode;
	}
	/**
	 * Returns the raw start time; the shorter display form lives in startTimeStr and is set on its
	 * own.
	 */
	public String getStartTime() {
		return startTime;
	}
	public String getStartTimeStr() {
		return startTimeStr;
	}
	public String getState() {
		return state;
	}
	public String getTypePhone() {
		return typePhone;
	}
	public String getTypeVideo() {
		return typeVideo;
	}
	public int getUserId() {
		return userId;
	}
	public void setAppointmentDate(String appointmentDate) {
		this.appointmentDate = appointmentDate;
	}
	public void setAppointmentDateStr(String appointmentDateStr) {
		this.appointmentDateStr = appointmentDateStr;
	}
	public void setAppointmentType(String appointmentType) {
		this.appointmentType = appointmentType;
	}
	public void setCanAppointment(String canAppointment) {
		this.canAppointment = canAppointment;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDayInterval(String dayInterval) {
		this.dayInterval = dayInterval;
	}
	public void setDoctor(GetAppointDoctorRsp doctor) {
		this.doctor = doctor;
	}
	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsAppointment(String isAppointment) {
		this.isAppointment = isAppointment;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setTypePhone(String typePhone) {
		this.typePhone = typePhone;
	}
	public void setTypeVideo(String typeVideo) {
		this.typeVideo = typeVideo;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	
	
}
