/*
 * Holds one reading: dbp, sbp, heart rate, a state, a long time, and an errorCode with its
 * errorMsg. Unlike the detail and analysis holders, the numbers here are primitives. An unset
 * field therefore reads as 0 and cannot be told apart from a real zero.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class BloodUserTfRecordVO implements JsonInterface {
	
	public int dbp;
	
	/**
	 * errorCode and errorMsg are independent fields; nothing here keeps them consistent with each
	 * other.
	 */
	public int errorCode;
	
	public String errorMsg;
	
	public int heartRate;
	
	public int sbp;
	
	public int state;
	
	public long time;

	public int getDbp() {
		return dbp;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getHeartRate() {
		return heartRate;
	}

	public int getSbp() {
		return sbp;
	}

	public int getState() {
		return state;
	}

	public long getTime() {
		return time;
	}

	public void setDbp(int dbp) {
		this.dbp = dbp;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}

	public void setSbp(int sbp) {
		this.sbp = sbp;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTime(long time) {
		this.time = time;
	}	
		
}
