/*
 * Holds one logged push message for the user: an id and type, the title, body and explanatory
 * text, an execute type with its matching execute content, a read status, the time it was received
 * and an icon address. Each field is public and also reached through a getter and setter that only
 * read or assign it. No value is checked or converted here.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class UserPushMsgLogTVO implements JsonInterface{
	public int id;
	/**
	 * Kept as a bare int; nothing here limits which type codes may be stored.
	 */
	public int msgType; //消息类型 
	public String msgTitle; //消息标题
	public String msgContent;//消息内容
	public String msgDescribe;//消息说明
	/**
	 * Paired with executeContent; the two are set separately and nothing keeps them consistent.
	 */
	public String executeType;//执行方式
	public String executeContent;//执行内容
	/**
	 * The setter accepts any int, so holding to the 0/1 convention is left to callers.
	 */
	public int receiveStatus;//阅读状态(0：未阅读 1：已阅读)
	public long createTime;//接受时间
	public String msgIconUrl; //消息图标地址
	public long getCreateTime() {
		return createTime;
	}
	public String getExecuteContent() {
		return executeContent;
	}
	public String getExecuteType() {
		return executeType;
	}
	public int getId() {
		return id;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public String getMsgDescribe() {
		return msgDescribe;
	}
	public String getMsgIconUrl() {
		return msgIconUrl;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public int getMsgType() {
		return msgType;
	}
	public int getReceiveStatus() {
		return receiveStatus;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setExecuteContent(String executeContent) {
		this.executeContent = executeContent;
	}
	public void setExecuteType(String executeType) {
		this.executeType = executeType;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	public void setMsgDescribe(String msgDescribe) {
		this.msgDescribe = msgDescribe;
	}
	public void setMsgIconUrl(String msgIconUrl) {
		this.msgIconUrl = msgIconUrl;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public void setReceiveStatus(int receiveStatus) {
		this.receiveStatus = receiveStatus;
	}
	
	
}
