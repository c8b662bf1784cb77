/*
 * Adds an id, a delete flag, an emergency-contact flag and a sort order to the ContactItem data
 * for a watch contact. Both flags are kept as "0"/"1" strings but are read as booleans through
 * isDel and isEmergency.
 */
package com.talrenix.qianshanjy.model;

public class WearUserContact extends ContactItem {
	public int id;
	public String isDel;//(0：不删除 1：删除)
	public String isEmergency;//(0：不是紧急联系人 1：是紧急联系人)
	public int sorts;

	public int getId() {
		return id;
	}

	public int getSorts() {
		return sorts;
	}

	/**
	 * 是否是紧急联系人
	 */
	public boolean isEmergency()
	{
		// Only the string "1" counts as true; null or any other value returns false.
		return "1".equals(isEmergency)?true:false;
	}

	public boolean isDel(){
		// Same rule as isEmergency: only "1" is true, so a delete flag that was never set reads as
		// false.
		return "1".equals(isDel)?true:false;
	}


	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Stores the raw string unchecked, unlike setIsEmergency, which maps its boolean to "1" or
	 * "0".
	 */
	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public void setIsEmergency(boolean isEmergency) {
		// Maps true to "1" and false to "0", so a round trip through isEmergency returns the same
		// boolean.
		this.isEmergency = isEmergency?"1":"0";
	}

	public void setSorts(int sorts) {
		this.sorts = sorts;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Requires the exact class, so a subclass instance never equals a WearUserContact.
		if (o == null || WearUserContact.class != o.getClass()) return false;

		WearUserContact that = (WearUserContact) o;

		// Requires ContactItem's own equality as well as matching ids.
		return super.equals(o) && id == that.id;

	}

	@Override
	public int hashCode() {
		// Starts from ContactItem's hash and mixes in the id, in line with equals, which also
		// compares both.
		int result = super.hashCode();
		result = 31 * result + id;
		return result;
	}
}
