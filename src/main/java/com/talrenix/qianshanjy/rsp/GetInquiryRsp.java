/*
 * Holds one inquiry record in full: its ids, the doctor's name and icon, complaint, symptom,
 * onset, illness, medication, cause and general-situation texts, a result label, an inquiry type
 * code and several timestamps. Every field is public with a getter and setter that store and
 * return it unchanged. Nothing here validates text or converts times.
 */
package com.talrenix.qianshanjy.rsp;

public class GetInquiryRsp extends Rsp {

	/**
	 * id, userId and prescriptionId are boxed Integers that stay null until set, so unboxing one
	 * into int without a null check throws NullPointerException.
	 */
	public Integer id;
	public Integer userId;
	public Integer prescriptionId;
	public String doctorName;
	public String doctorIconUrl;
	public String withSymptom;
	public String chiefComplaint;
	public String symptomInfo;
	/**
	 * onsetTime, complaintTime, createTime and lastModifyTime are primitive longs, so an unset
	 * time reads as 0 rather than null, and callers cannot tell a missing time from a value of 0.
	 * Their unit is not fixed by this class.
	 */
	public long onsetTime;
	public String onsetInfo;
	public String illnessInfo;
	public String treatmentMedication;
	public String pathogenyCause;
	public String generallySituation;
	public long complaintTime;
	public long createTime;
	/**
	 * Nothing here keeps lastModifyTime at or after createTime, because each setter writes its
	 * field alone.
	 */
	public long lastModifyTime;
	/**
	 * resultLabel is free text with no format checked here.
	 */
	public String resultLabel;
	/**
	 * inquiryType is a primitive int code whose values are not defined here. It reads 0 until set.
	 */
	public int inquiryType;

	public String getChiefComplaint() {
		return chiefComplaint;
	}

	public long getComplaintTime() {
		return complaintTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDoctorIconUrl() {
		return doctorIconUrl;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getGenerallySituation() {
		return generallySituation;
	}

	public Integer getId() {
		return id;
	}

	public String getIllnessInfo() {
		return illnessInfo;
	}

	public int getInquiryType() {
		return inquiryType;
	}

	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public String getOnsetInfo() {
		return onsetInfo;
	}

	public long getOnsetTime() {
		return onsetTime;
	}

	public String getPathogenyCause() {
		return pathogenyCause;
	}

	public Integer getPrescriptionId() {
		return prescriptionId;
	}

	public String getResultLabel() {
		return resultLabel;
	}

	public String getSymptomInfo() {
		return symptomInfo;
	}

	public String getTreatmentMedication() {
		return treatmentMedication;
	}

	public Integer getUserId() {
		return userId;
	}

	public String getWithSymptom() {
		return withSymptom;
	}

	public void setChiefComplaint(String chiefComplaint) {
		this.chiefComplaint = chiefComplaint;
	}

	public void setComplaintTime(long complaintTime) {
		this.complaintTime = complaintTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDoctorIconUrl(String doctorIconUrl) {
		this.doctorIconUrl = doctorIconUrl;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setGenerallySituation(String generallySituation) {
		this.generallySituation = generallySituation;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIllnessInfo(String illnessInfo) {
		this.illnessInfo = illnessInfo;
	}

	public void setInquiryType(int inquiryType) {
		this.inquiryType = inquiryType;
	}

	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setOnsetInfo(String onsetInfo) {
		this.onsetInfo = onsetInfo;
	}

	public void setOnsetTime(long onsetTime) {
		this.onsetTime = onsetTime;
	}

	public void setPathogenyCause(String pathogenyCause) {
		this.pathogenyCause = pathogenyCause;
	}

	public void setPrescriptionId(Integer prescriptionId) {
		this.prescriptionId = prescriptionId;
	}

	public void setResultLabel(String resultLabel) {
		this.resultLabel = resultLabel;
	}

	public void setSymptomInfo(String symptomInfo) {
		this.symptomInfo = symptomInfo;
	}

	public void setTreatmentMedication(String treatmentMedication) {
		this.treatmentMedication = treatmentMedication;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setWithSymptom(String withSymptom) {
		this.withSymptom = withSymptom;
	}
}
