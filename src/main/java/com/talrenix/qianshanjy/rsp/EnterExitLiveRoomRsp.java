/*
 * Reply carrying a room id, which can only be read; there is no setter.
 */
package com.talrenix.qianshanjy.rsp;

public class EnterExitLiveRoomRsp extends Rsp {
	public int roomId;

	public int getRoomId() {
		return roomId;
	}
}
