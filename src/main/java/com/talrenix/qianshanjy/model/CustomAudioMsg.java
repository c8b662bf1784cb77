/*
 * Extends CustomMsg with timeLength, the length of a voice message as a long.
 */
package com.talrenix.qianshanjy.model;

public class CustomAudioMsg extends CustomMsg {

	//语音消息时长
	public long timeLength;

	public long getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(long timeLength) {
		this.timeLength = timeLength;
	}
	
}
