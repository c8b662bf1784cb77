/*
 * Holds schedule data for booking with a doctor: doctor and user identity fields, fee, appointment
 * type, a list of schedule slots, a list of user schedules, and a map from String keys to lists of
 * user schedules. Every field is public with a getter and setter that pass values through
 * unchanged. The collection types are the concrete ArrayList and HashMap, so callers must supply
 * those classes rather than any List or Map.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.AppointmentSchedulingVO;
import com.talrenix.qianshanjy.model.UserAppointSchedsVO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取会诊时间返回
 */
public class GetDoctorScheduleRsp extends Rsp {

	public String appointType;
	/**
	 * The format of the map keys is not fixed here. A key missing from the map yields null from
	 * get, so callers should check for null before iterating the list.
	 */
	public HashMap<String, ArrayList<UserAppointSchedsVO>> doctorAppointmentSchedus;
	/**
	 * doctorId and id are primitive ints and read 0 until set.
	 */
	public int doctorId;
	public String doctorName;
	/**
	 * fee is a String here, so any arithmetic on it needs parsing first.
	 */
	public String fee;
	public String iconUrl;
	public int id;
	public String level;
	public String mobile ;
	public String userName ;
	public ArrayList<AppointmentSchedulingVO> appointSchedues;
	public ArrayList<UserAppointSchedsVO> userSchedulesList;

	public ArrayList<AppointmentSchedulingVO> getAppointSchedues() {
		return appointSchedues;
	}

	public String getAppointType() {
		return appointType;
	}

	public HashMap<String, ArrayList<UserAppointSchedsVO>> getDoctorAppointmentSchedus() {
		return doctorAppointmentSchedus;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getFee() {
		return fee;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getId() {
		return id;
	}

	public String getLevel() {
		return level;
	}

	public String getMobile() {
		return mobile;
	}

	public String getUserName() {
		return userName;
	}

	public ArrayList<UserAppointSchedsVO> getUserSchedulesList() {
		return userSchedulesList;
	}

	public void setAppointSchedues(ArrayList<AppointmentSchedulingVO> appointSchedues) {
		this.appointSchedues = appointSchedues;
	}

	public void setAppointType(String appointType) {
		this.appointType = appointType;
	}

	public void setDoctorAppointmentSchedus(
			HashMap<String, ArrayList<UserAppointSchedsVO>> doctorAppointmentSchedus) {
		this.doctorAppointmentSchedus = doctorAppointmentSchedus;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserSchedulesList(ArrayList<UserAppointSchedsVO> userSchedulesList) {
		this.userSchedulesList = userSchedulesList;
	}
}
