/*
 * Holds the subset of a blood pressure reading that is sent as a plain record: the readings, the
 * source type, the location and the record time. It has no id, user or state.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class BloodRecords implements JsonInterface {
	/**
	 * 收缩压
	 */
	public int sbp;
	/**
	 * 舒张压
	 */
	public int dbp;
	/**
	 * 心率
	 */
	public int heartRate;
	/**
	 * 数据来源类型: 0手机，1为体温枪，2为血压计
	 */
	public int recordType;
	/**
	 * 血压响应的经度
	 */
	public String lng;
	/**
	 * 血压响应的维度
	 */
	public String lat;
	/**
	 * 记录时间
	 */
	public Long recordTime;

	/**
	 * The only constructor. It copies seven fields from a full record and leaves indexId, id,
	 * userId, monitorTime, state, suggest and the error fields behind.
	 */
	public BloodRecords(BloodPressureRecord rec) {
		setSbp(rec.getSbp());
		setDbp(rec.getDbp());
		setHeartRate(rec.getHeartRate());
		setRecordType(rec.getRecordType());
		setLng(rec.getLng());
		setLat(rec.getLat());
		setRecordTime(rec.getRecordTime());
	}

	public int getDbp() {
		return dbp;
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

	public Long getRecordTime() {
		return recordTime;
	}

	public int getRecordType() {
		return recordType;
	}

	public int getSbp() {
		return sbp;
	}

	public void setDbp(int dbp) {
		this.dbp = dbp;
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

	public void setRecordTime(Long recordTime) {
		this.recordTime = recordTime;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public void setSbp(int sbp) {
		this.sbp = sbp;
	}

}
