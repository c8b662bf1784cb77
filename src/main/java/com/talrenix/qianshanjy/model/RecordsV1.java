/*
 * Copies one BloodPressureRecord into a flat object of pressure, heart rate, record type and time,
 * position, state and error code values.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class RecordsV1 implements JsonInterface{
	public int dbp;
	public int heartRate;
	public int recordType;
	public long recordTime;
	/**
	 * lat and lng are strings, copied from the record without parsing.
	 */
	public String lat;
	public String lng;
	public int sbp;
	public int state;
	/**
	 * Kept boxed, unlike the other numeric fields, so a missing error code stays null.
	 */
	public Integer errorCode;

	/**
	 * The only constructor, so each instance starts from a record; a null argument throws
	 * NullPointerException on the first getter call. It copies through the setters, which assign
	 * without checking, so values arrive unchanged.
	 */
	public RecordsV1(BloodPressureRecord bodyRecord) {
		setSbp(bodyRecord.getSbp());
		setDbp(bodyRecord.getDbp());
		setHeartRate(bodyRecord.getHeartRate());
		setRecordType(bodyRecord.getRecordType());
		setRecordTime(bodyRecord.getRecordTime());
		setLat(bodyRecord.getLat());
		setLng(bodyRecord.getLng());
		setState(bodyRecord.getState());
		setErrorCode(bodyRecord.getErrorCode());
	}


	public int getDbp() {
		return dbp;
	}
	public Integer getErrorCode() {
		return errorCode;
	}
	public int getHeartRate() {
		return heartRate;
	}
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
	public long getRecordTime() {
		return recordTime;
	}
	public int getRecordType() {
		return recordType;
	}
	public int getSbp() {
		return sbp;
	}
	public int getState() {
		return state;
	}
	public void setDbp(int dbp) {
		this.dbp = dbp;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}
	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}
	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}
	public void setSbp(int sbp) {
		this.sbp = sbp;
	}
	public void setState(int state) {
		this.state = state;
	}
	
}
