/*
 * Names one medicine entry whose equality and hash rest on name alone, so two entries with
 * different ids but the same name count as one in a set.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class RemindMedical implements JsonInterface {
	public Integer id;
	public String name;
	// "0" marks a system entry, "1" a user entry
	public String isSys;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || RemindMedical.class != o.getClass())
			return false;
		RemindMedical medical = (RemindMedical) o;
		// name must be non-null here and in hashCode, or the call throws NullPointerException.
		return this.name.equals(medical.name);
	}

	public int getId() {
		// A null id reads as 0.
		return id == null ? 0 : id;
	}

	public boolean getIsSys() {
		// True only for exactly "0"; null or any other text gives false.
		return "0".equals(isSys);
	}

	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		return this.name.hashCode();
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsSys(boolean isSys) {
		this.isSys = isSys ? "0" : "1";
	}

	public void setName(String name) {
		this.name = name;
	}
}
