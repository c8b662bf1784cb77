/*
 * Holds one reminder as three strings, type, process time and content, with getters and setters
 * that pass values through untouched, so a null or unparsed time is kept as given.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class Reminder implements JsonInterface {
	public String remindType;
	public String processTime;
	public String content;

	public String getContent() {
		return content;
	}

	public String getProcessTime() {
		return processTime;
	}

	public String getRemindType() {
		return remindType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setProcessTime(String processTime) {
		this.processTime = processTime;
	}

	public void setRemindType(String remindType) {
		this.remindType = remindType;
	}

}
