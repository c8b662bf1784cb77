/*
 * Response describing one prescription: its title, content and remark, a doctor object, age, sex
 * and name fields, a chief complaint, and four advice lists for examinations, medication, diet and
 * sport. The doctor is held as a nested GetAppointDoctorRsp object. Every accessor only reads or
 * writes its field, with no checks.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.DietAdviceInfo;
import com.talrenix.qianshanjy.model.MedicalExaminationInfo;
import com.talrenix.qianshanjy.model.MedicationAdviceInfo;
import com.talrenix.qianshanjy.model.SportAdviceInfo;

import java.util.List;

/**
 * state uses the codes 1 and 2. As a primitive int it is 0 when never set, which is outside both
 * codes, so code that tests only for 1 and 2 treats an absent state as neither.
 */
public class GetPrescriptionRsp extends Rsp {
    public int id;
    //方案标题
    public String title;
    //处方内容
    public String prescriptionContent;
    //处方备注
    public String remark;
    //1：同意处方 2：拒绝处方
    public int state;
    //医生信息
    public GetAppointDoctorRsp doctor;
    //创建时间
    public long createtime;

    /**
     * age, sex, highRisk and inquiryType are primitive ints, so missing values read as 0 rather
     * than null; their codes are not defined in this class.
     */
    public int age;
    public int sex;
    public String name;
    public int highRisk;
    public String chiefComplaint;
    public int inquiryType;
    /**
     * chiefCreateTime and createtime are separate long values. Neither is derived from the other
     * here, and both read 0 when unset.
     */
    public long chiefCreateTime;
    //检查
    public List<MedicalExaminationInfo> medicalExamination;
    //用药建议
    public List<MedicationAdviceInfo> medicationAdvice;
    //饮食建议
    public List<DietAdviceInfo> dietAdvice;
    //运动建议
    public List<SportAdviceInfo> sportAdvice;

    public int getAge() {
        return age;
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public long getChiefCreateTime() {
        return chiefCreateTime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public List<DietAdviceInfo> getDietAdvice() {
        return dietAdvice;
    }

    /**
     * Returns the nested doctor object itself, so changes made through it show up in this
     * response.
     */
    public GetAppointDoctorRsp getDoctor() {
        return doctor;
    }

    public int getHighRisk() {
        return highRisk;
    }

    public int getId() {
        return id;
    }

    public int getInquiryType() {
        return inquiryType;
    }

    /**
     * Each advice list is null until set, so check for null before iterating: getDietAdvice() may
     * return null while getSportAdvice() has entries.
     */
    public List<MedicalExaminationInfo> getMedicalExamination() {
        return medicalExamination;
    }

    public List<MedicationAdviceInfo> getMedicationAdvice() {
        return medicationAdvice;
    }

    public String getName() {
        return name;
    }

    public String getPrescriptionContent() {
        return prescriptionContent;
    }

    public String getRemark() {
        return remark;
    }

    public int getSex() {
        return sex;
    }

    public List<SportAdviceInfo> getSportAdvice() {
        return sportAdvice;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public void setChiefCreateTime(long chiefCreateTime) {
        this.chiefCreateTime = chiefCreateTime;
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

    public void setHighRisk(int highRisk) {
        this.highRisk = highRisk;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInquiryType(int inquiryType) {
        this.inquiryType = inquiryType;
    }

    public void setMedicalExamination(List<MedicalExaminationInfo> medicalExamination) {
        this.medicalExamination = medicalExamination;
    }

    public void setMedicationAdvice(List<MedicationAdviceInfo> medicationAdvice) {
        this.medicationAdvice = medicationAdvice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrescriptionContent(String prescriptionContent) {
        this.prescriptionContent = prescriptionContent;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSportAdvice(List<SportAdviceInfo> sportAdvice) {
        this.sportAdvice = sportAdvice;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
