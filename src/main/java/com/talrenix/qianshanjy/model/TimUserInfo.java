/*
 * Holds a user identifier, a sign and its sign time together with the linked doctor's name, icon
 * URL and job number, all reached directly through getters and setters.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class TimUserInfo implements JsonInterface {
	public String identifier;
	public String userSign;
	/**
	 * The field itself starts with get, so its getter and setter are named getGetSignTime and
	 * setGetSignTime.
	 */
	public long getSignTime;
	public String doctorName;
	public String doctorIconUrl;
	public String doctorJobNumber;

	public String getDoctorIconUrl() {
		return doctorIconUrl;
	}

	public String getDoctorJobNumber() {
		return doctorJobNumber;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public long getGetSignTime() {
		return getSignTime;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setDoctorIconUrl(String doctorIconUrl) {
		this.doctorIconUrl = doctorIconUrl;
	}

	public void setDoctorJobNumber(String doctorJobNumber) {
		this.doctorJobNumber = doctorJobNumber;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setGetSignTime(long getSignTime) {
		this.getSignTime = getSignTime;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}

	/**
	 * The text lists identifier, userSign and getSignTime but none of the doctor fields.
	 */
	@Override
	public String toString() {
		return "TimUserInfo [identifier=" + identifier + ", userSign=" + userSign + ", getSignTime=" + getSignTime + "]";
	}

}
