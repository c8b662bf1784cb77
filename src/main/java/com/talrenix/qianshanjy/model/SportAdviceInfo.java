/*
 * Holds one sport advice entry tied to a prescription and a user by boxed ids, with its advice
 * text and creation time as strings.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class SportAdviceInfo implements JsonInterface {
	public Integer id;
	/**
	 * prescriptionId and the prescription object are set separately, so nothing here keeps them in
	 * agreement; prescription points back to PrescriptionInfo, whose sportAdvice list can contain
	 * this object.
	 */
	public Integer prescriptionId;
	public Integer userId;
	public String sportAdvice;
	public String createtime;
	public PrescriptionInfo prescription;


	public String getCreatetime() {
		return createtime;
	}

	public Integer getId() {
		return id;
	}

	public PrescriptionInfo getPrescription() {
		return prescription;
	}

	
	
	public Integer getPrescriptionId() {
		return prescriptionId;
	}

	public String getSportAdvice() {
		return sportAdvice;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setPrescription(PrescriptionInfo prescription) {
		this.prescription = prescription;
	}

	public void setPrescriptionId(Integer prescriptionId) {
		this.prescriptionId = prescriptionId;
	}

	public void setSportAdvice(String sportAdvice) {
		this.sportAdvice = sportAdvice;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
