/*
 * Holds one entry in today's reminder list: a name, a time and a read flag. Equality and hashing
 * use only name and time, so read and unread copies of one reminder compare equal and collapse
 * into one entry in hash-based sets.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 今天
 */
public class UserTodayRemind implements JsonInterface{
	/**姓名*/
	public String name;
	/**时间*/
	public long time;
	/**消息状态(false:未读，true:已读)*/
	public boolean isRead;

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public boolean equals(Object o) {
		// A same-instance check returns early before any field is compared.
		if (this == o) return true;
		// The exact-class check rejects subclasses, keeping equals symmetric between the two
		// sides.
		if (o == null || UserTodayRemind.class != o.getClass()) return false;

		UserTodayRemind that = (UserTodayRemind) o;

		if (time != that.time) return false;
		// Null names are equal only to null names; isRead is left out on purpose to match
		// hashCode.
		return name != null ? name.equals(that.name) : that.name == null;

	}

	@Override
	public int hashCode() {
		// Folds the 64-bit time into 32 bits by XOR-ing its high and low halves; for time
		// 0x1_00000002 the halves 1 and 2 give 3, and adding a null name then yields 31 * 3 + 0 =
		// 93.
		int result = (int) (time ^ (time >>> 32));
		result = 31 * result + (name != null ? name.hashCode() : 0);
		return result;
	}
}
