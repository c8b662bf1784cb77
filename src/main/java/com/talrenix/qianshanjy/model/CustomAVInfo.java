/*
 * Holds a doctorId, a roomId, and start and end times.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class CustomAVInfo implements JsonInterface {

	public int doctorId;

	/**
	 * The times are boxed Longs, so they stay null until set, while the two ids are primitive ints
	 * that default to 0.
	 */
	public Long endTime;

	public int roomId;

	public Long startTime;


	public int getDoctorId() {
		return doctorId;
	}

	public Long getEndTime() {
		return endTime;
	}

	public int getRoomId() {
		return roomId;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

}
