/*
 * Describes one line of medication advice. It links a prescription id and user id, and holds a
 * nested Medical and PrescriptionInfo along with dosage fields. The ids are Integer wrappers that
 * may be null. num, dose, medicineDay and medicineNum are ints that read 0 until set. No method
 * combines dose, medicineNum and medicineDay into a total, and nothing checks them.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

@SuppressWarnings("all")
public class MedicationAdviceInfo implements JsonInterface {
    /**
     * An Integer here, unlike the int id in Medical, so a null id is possible.
     */
    public Integer id;
    /**
     * 医嘱ID
     */
    public Integer prescriptionId;
    /**
     * 用户ID
     */
    public Integer userId;

    /**
     * The nested Medical has its own title, name and units. Nothing keeps it consistent with the
     * name and unit fields of this class.
     */
    public Medical medical;

    /**
     * 药物名称
     */
    public String name;

    /**
     * 数量
     */
    public int num;

    /**
     * 单位
     */
    public String unit;

    /**
     * 用法
     */
    public String medicineTime;

    /**
     * 药量
     */
    public int dose;
    /**
     * 药量单位
     */
    public String doseUnit;
    /**
     * 服用天数
     */
    public int medicineDay;
    /**
     * 用药次数
     */
    public int medicineNum;

    /**
     * A free text note with no length or content rule.
     */
    public String remark;
    /**
     * createtime is a String here, while Order uses a Long and NoticeBean uses a long for fields
     * of the same name.
     */
    public String createtime;
    /**
     * prescriptionId and prescription are set separately, and changing one does not update the
     * other.
     */
    public PrescriptionInfo prescription;

    public String getCreatetime() {
        return createtime;
    }

    public int getDose() {
        return dose;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    /**
     * May return null; check before unboxing to int.
     */
    public Integer getId() {
        return id;
    }

    public Medical getMedical() {
        return medical;
    }

    /**
     * Returns 0 when unset, which cannot be told apart from a stored zero.
     */
    public int getMedicineDay() {
        return medicineDay;
    }

    public int getMedicineNum() {
        return medicineNum;
    }

    public String getMedicineTime() {
        return medicineTime;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public PrescriptionInfo getPrescription() {
        return prescription;
    }

    public Integer getPrescriptionId() {
        return prescriptionId;
    }

    public String getRemark() {
        return remark;
    }

    public String getUnit() {
        return unit;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDose(int dose) {
        this.dose = dose;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Stores the caller's reference, so edits to that Medical are visible here as well.
     */
    public void setMedical(Medical medical) {
        this.medical = medical;
    }

    public void setMedicineDay(int medicineDay) {
        this.medicineDay = medicineDay;
    }

    public void setMedicineNum(int medicineNum) {
        this.medicineNum = medicineNum;
    }

    public void setMedicineTime(String medicineTime) {
        this.medicineTime = medicineTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPrescription(PrescriptionInfo prescription) {
        this.prescription = prescription;
    }

    /**
     * Accepts null, which unsets the prescription link while prescription may still hold an
     * object.
     */
    public void setPrescriptionId(Integer prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
