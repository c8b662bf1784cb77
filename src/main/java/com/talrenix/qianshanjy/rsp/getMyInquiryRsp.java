/*
 * Holds the details of one inquiry record as a plain data carrier: numeric identifiers, timing
 * values, free-text clinical fields, and references to nested order, prescription, evaluation and
 * picture objects. Every field is public and also has a matching getter and setter, so callers may
 * read or write either way with the same effect. No method validates, converts or derives
 * anything, and no field is initialized, so an unfilled instance holds zeros and nulls.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.AppointmentPics;
import com.talrenix.qianshanjy.model.DoctorEvaluate;
import com.talrenix.qianshanjy.model.DoctorInquiryOrders;
import com.talrenix.qianshanjy.model.PrescriptionInfo;

import java.util.List;

/**
 * Extends Rsp, so whatever state Rsp declares comes along with these fields; the accessors here
 * cover only the fields declared in this class.
 */
public class getMyInquiryRsp extends Rsp{

	public int id;
	public String description;
	/**
	 * The numeric prescriptionId and the prescription object are set independently; nothing here
	 * keeps them consistent, so read each on its own terms.
	 */
	public int prescriptionId;
	public int doctorId;
	public String doctorName;
	public String doctorIconUrl;
	public int userId;
	/**
	 * The four long time fields default to 0 when never set, while startTime, endTime and
	 * appointmentDate are kept as strings with no format enforced here.
	 */
	public long createTime;
	public long complaintTime;
	public long onsetTime;
	public long waitingTime;
	public String symptomInfo;
	public String startTime;
	public String endTime;
	public String level;
	public String notice;
	public String inquiryType;
	public String inquireStatus;
	/**
	 * The list and the nested objects stay null until a setter or direct assignment fills them, so
	 * check for null before dereferencing.
	 */
	public List<AppointmentPics> appointmentPics;
	public String appointmentDate;
	public DoctorEvaluate doctorEvaluate;
	public DoctorInquiryOrders order;
	public PrescriptionInfo prescription;
	public String chiefComplaint;
	public String generallySituation;
	public String illnessInfo;
	public String onsetInfo;
	public String pathogenyCause;
	public String treatmentMedication;
	public String withSymptom;
	
	/**
	 * The getter hands back the stored reference itself, so changes made through the returned
	 * order object show up in this response too.
	 */
	public DoctorInquiryOrders getOrder() {
		return order;
	}
	public void setOrder(DoctorInquiryOrders order) {
		this.order = order;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getPrescriptionId() {
		return prescriptionId;
	}
	public void setPrescriptionId(int prescriptionId) {
		this.prescriptionId = prescriptionId;
	}
	public int getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public String getDoctorIconUrl() {
		return doctorIconUrl;
	}
	public void setDoctorIconUrl(String doctorIconUrl) {
		this.doctorIconUrl = doctorIconUrl;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public long getComplaintTime() {
		return complaintTime;
	}
	public void setComplaintTime(long complaintTime) {
		this.complaintTime = complaintTime;
	}
	public long getOnsetTime() {
		return onsetTime;
	}
	public void setOnsetTime(long onsetTime) {
		this.onsetTime = onsetTime;
	}
	public long getWaitingTime() {
		return waitingTime;
	}
	public void setWaitingTime(long waitingTime) {
		this.waitingTime = waitingTime;
	}
	public String getSymptomInfo() {
		return symptomInfo;
	}
	public void setSymptomInfo(String symptomInfo) {
		this.symptomInfo = symptomInfo;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getInquiryType() {
		return inquiryType;
	}
	public void setInquiryType(String inquiryType) {
		this.inquiryType = inquiryType;
	}
	public String getInquireStatus() {
		return inquireStatus;
	}
	public void setInquireStatus(String inquireStatus) {
		this.inquireStatus = inquireStatus;
	}
	/**
	 * Returns the list reference rather than a copy, so adding or removing elements through it
	 * changes this response's contents.
	 */
	public List<AppointmentPics> getAppointmentPics() {
		return appointmentPics;
	}
	/**
	 * Stores the caller's list as given, so later changes the caller makes to it are visible here;
	 * passing null clears the pictures.
	 */
	public void setAppointmentPics(List<AppointmentPics> appointmentPics) {
		this.appointmentPics = appointmentPics;
	}
	public String getAppointmentDate() {
		return appointmentDate;
	}
	public void setAppointmentDate(String appointmentDate) {
		this.appointmentDate = appointmentDate;
	}
	public DoctorEvaluate getDoctorEvaluate() {
		return doctorEvaluate;
	}
	public void setDoctorEvaluate(DoctorEvaluate doctorEvaluate) {
		this.doctorEvaluate = doctorEvaluate;
	}
	/**
	 * May return null while prescriptionId is nonzero, or the reverse, since the two values are
	 * stored separately.
	 */
	public PrescriptionInfo getPrescription() {
		return prescription;
	}
	public void setPrescription(PrescriptionInfo prescription) {
		this.prescription = prescription;
	}
	public String getChiefComplaint() {
		return chiefComplaint;
	}
	public void setChiefComplaint(String chiefComplaint) {
		this.chiefComplaint = chiefComplaint;
	}
	public String getGenerallySituation() {
		return generallySituation;
	}
	public void setGenerallySituation(String generallySituation) {
		this.generallySituation = generallySituation;
	}
	public String getIllnessInfo() {
		return illnessInfo;
	}
	public void setIllnessInfo(String illnessInfo) {
		this.illnessInfo = illnessInfo;
	}
	public String getOnsetInfo() {
		return onsetInfo;
	}
	public void setOnsetInfo(String onsetInfo) {
		this.onsetInfo = onsetInfo;
	}
	public String getPathogenyCause() {
		return pathogenyCause;
	}
	public void setPathogenyCause(String pathogenyCause) {
		this.pathogenyCause = pathogenyCause;
	}
	public String getTreatmentMedication() {
		return treatmentMedication;
	}
	public void setTreatmentMedication(String treatmentMedication) {
		this.treatmentMedication = treatmentMedication;
	}
	public String getWithSymptom() {
		return withSymptom;
	}
	/**
	 * Like the other text setters, this accepts null or empty strings without any check.
	 */
	public void setWithSymptom(String withSymptom) {
		this.withSymptom = withSymptom;
	}

}
