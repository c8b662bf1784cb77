/*
 * Pairs a medicalId with a num count; both are primitive ints that read 0 until set.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class Cart implements JsonInterface {

	public int medicalId;

	public int num;

	public int getMedicalId() {
		return medicalId;
	}

	public int getNum() {
		return num;
	}

	public void setMedicalId(int medicalId) {
		this.medicalId = medicalId;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
