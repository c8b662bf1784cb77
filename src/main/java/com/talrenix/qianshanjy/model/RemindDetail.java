/*
 * Pairs a remind type and process time, both plain strings, with a list of strings; no accessor
 * parses the time or checks the list, so null and empty values pass through.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.List;

public class RemindDetail implements JsonInterface {
	public String remindType;
	public String processTime;
	public List<String> list;

	public List<String> getList() {
		return list;
	}

	public String getProcessTime() {
		return processTime;
	}

	public String getRemindType() {
		return remindType;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public void setProcessTime(String processTime) {
		this.processTime = processTime;
	}

	public void setRemindType(String remindType) {
		this.remindType = remindType;
	}

}
