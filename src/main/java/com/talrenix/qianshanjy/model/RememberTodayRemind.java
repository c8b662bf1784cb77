/*
 * Groups a list of UserTodayRemind entries with one creation time; the accessors only read or
 * write the two fields, and the list may be null.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.List;

public class RememberTodayRemind implements JsonInterface {
	public long createTime;
	public List<UserTodayRemind> reminds;

	public long getCreateTime() {
		return createTime;
	}

	public List<UserTodayRemind> getReminds() {
		return reminds;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setReminds(List<UserTodayRemind> reminds) {
		this.reminds = reminds;
	}

}
