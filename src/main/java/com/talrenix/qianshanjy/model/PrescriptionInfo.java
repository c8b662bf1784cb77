/*
 * Holds one prescription record as plain data: patient details, the prescribing doctor, free-text
 * advice sections, status flags and four lists of itemised advice, each field public and also
 * reachable through a getter and setter pair. No method checks or changes a value; every accessor
 * reads or writes its field directly, so a null field comes back as null. Objects of the list
 * element types can point back here, as SportAdviceInfo does through its prescription field, so a
 * graph built from both types can hold a cycle.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.rsp.GetAppointDoctorRsp;
import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.List;

public class PrescriptionInfo implements JsonInterface {
	/**
	 * Primitive int, so an unset id reads as 0 rather than null, unlike the boxed ids further
	 * down.
	 */
	public int id;
	public String title;
	public String name;
	/**
	 * Boxed so that an absent sex or age stays null; unboxing either into an int without a null
	 * check throws NullPointerException.
	 */
	public Integer sex;
	public Integer age;
	public String userIconUrl;
	public String chineseMedicine;
	public String nutrition;
	public String psychology;
	public String remark;
	public String exercise;
	/**
	 * Primitive long that defaults to 0 when never set; this class stores it without any
	 * conversion.
	 */
	public long createtime;
	public GetAppointDoctorRsp doctor;
	public String prescriptionContent;
	/**
	 * state and highRisk are boxed and carry no range check here, so null and any integer are both
	 * accepted.
	 */
	public Integer state;
	public Integer highRisk;

	/**
	 * Plain ids kept next to the user and doctor objects; nothing here keeps the ids and objects
	 * in step, so a setter on one leaves the other unchanged.
	 */
	public Integer userId;
	public Integer doctorId;
	public String medicalNotice;//用药须知
	public String medicalNote;//医嘱

	/**
	 * Each list may be null or empty; the getters hand back the stored list itself, so edits made
	 * by a caller show up in this object.
	 */
	public List<DietAdviceInfo> dietAdvice;
	public List<SportAdviceInfo> sportAdvice;
	public List<MedicalExaminationInfo> medicalExamination;
	public List<MedicationAdviceInfo> medicationAdvice;
	public User user;

	public Integer getAge() {
		return age;
	}
	public String getChineseMedicine() {
		return chineseMedicine;
	}
	public long getCreatetime() {
		return createtime;
	}
	public List<DietAdviceInfo> getDietAdvice() {
		return dietAdvice;
	}
	public GetAppointDoctorRsp getDoctor() {
		return doctor;
	}
	public Integer getDoctorId() {
		return doctorId;
	}
	public String getExercise() {
		return exercise;
	}
	public Integer getHighRisk() {
		return highRisk;
	}
	public int getId() {
		return id;
	}
	public List<MedicalExaminationInfo> getMedicalExamination() {
		return medicalExamination;
	}
	public String getMedicalNote() {
		return medicalNote;
	}
	public String getMedicalNotice() {
		return medicalNotice;
	}
	public List<MedicationAdviceInfo> getMedicationAdvice() {
		return medicationAdvice;
	}
	public String getName() {
		return name;
	}
	public String getNutrition() {
		return nutrition;
	}
	public String getPrescriptionContent() {
		return prescriptionContent;
	}
	public String getPsychology() {
		return psychology;
	}
	public String getRemark() {
		return remark;
	}
	public Integer getSex() {
		return sex;
	}
	public List<SportAdviceInfo> getSportAdvice() {
		return sportAdvice;
	}
	public Integer getState() {
		return state;
	}
	public String getTitle() {
		return title;
	}
	public User getUser() {
		return user;
	}
	public String getUserIconUrl() {
		return userIconUrl;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setAge(Integer age) {
		this.age = age;
	}
	public void setChineseMedicine(String chineseMedicine) {
		this.chineseMedicine = chineseMedicine;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public void setDietAdvice(List<DietAdviceInfo> dietAdvice) {
		this.dietAdvice = dietAdvice;
	}

	public void setDoctor(GetAppointDoctorRsp doctor) {
		this.doctor = doctor;
	}

	public void setDoctorId(Integer doctorId) {
		this.doctorId = doctorId;
	}

	public void setExercise(String exercise) {
		this.exercise = exercise;
	}

	public void setHighRisk(Integer highRisk) {
		this.highRisk = highRisk;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMedicalExamination(List<MedicalExaminationInfo> medicalExamination) {
		this.medicalExamination = medicalExamination;
	}

	public void setMedicalNote(String medicalNote) {
		this.medicalNote = medicalNote;
	}

	public void setMedicalNotice(String medicalNotice) {
		this.medicalNotice = medicalNotice;
	}

	public void setMedicationAdvice(List<MedicationAdviceInfo> medicationAdvice) {
		this.medicationAdvice = medicationAdvice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNutrition(String nutrition) {
		this.nutrition = nutrition;
	}

	public void setPrescriptionContent(String prescriptionContent) {
		this.prescriptionContent = prescriptionContent;
	}

	public void setPsychology(String psychology) {
		this.psychology = psychology;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setSportAdvice(List<SportAdviceInfo> sportAdvice) {
		this.sportAdvice = sportAdvice;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setUserIconUrl(String userIconUrl) {
		this.userIconUrl = userIconUrl;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
}
