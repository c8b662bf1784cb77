/*
 * Carries a doctor id, a room id and a type string to the /im/video action. The reply is read as
 * EnterExitLiveRoomRsp and Tips.REQUEST is the hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.EnterExitLiveRoomRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 进入/退出视频直播间
 *
 */
public class EnterExitLiveRoomReq extends Req {

	/**
	 * 医生ID
	 */
	public Integer doctorId;

	/**
	 * 视频房间ID
	 */
	public Integer roomId;

	/**
	 * 类型
	 */
	public String type;

	/**
	 * Assigns the fields directly rather than through the setters, so logic added to a setter
	 * would not run here. All three arguments accept null.
	 */
	public EnterExitLiveRoomReq(Integer doctorId, Integer roomId, String type) {
		this.doctorId = doctorId;
		this.roomId = roomId;
		this.type = type;
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return EnterExitLiveRoomRsp.class;
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public String getAction() {
		return "/im/video";
	}

	public Integer getDoctorId() {
		return doctorId;
	}

	public Integer getRoomId() {
		return roomId;
	}

	public String getType() {
		return type;
	}

	public void setDoctorId(Integer doctorId) {
		this.doctorId = doctorId;
	}

	public void setRoomId(Integer roomId) {
		this.roomId = roomId;
	}

	public void setType(String type) {
		this.type = type;
	}
}
