/*
 * Carries one user's medical profile: body measurements, lifestyle answers, marital status,
 * insurance and contact details, plus inspection reports and medical history lists. Numeric fields
 * are boxed Integer, Long or Float, so each can be null when not set. The code fields mix types:
 * drinkWine and smoking are String codes, while sex and maritalStatus are Integer codes. Getters
 * return the stored objects themselves, with no copy or default.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.InspectReportType;
import com.talrenix.qianshanjy.model.MedicalHistoryListItem;

import java.util.ArrayList;

public class QueryUserMedicalInfoRsp extends Rsp {

    public Integer id; // id
    public String name; // 姓名
    public Integer sex; // 1：男，2：女
    public Long birthDay; // 出生日期
    public Integer age; // 年龄(已诊断时传)
    public Integer weight; // 体重
    public Integer height; // 身高
    public Integer waistline; // 腰围
    public Integer lowpressure; // 低压
    public Integer highpressure; // 高压
    public String firstDia; // 初次诊断时间 yyyy-MM-dd
    public Integer sickAge; // 患病年限 已诊断时传
    public String level; // 级别 已诊断时传
    public String drinkWine; // 饮酒 0:从不,1:偶尔,2:经常,3:不详
    public String smoking; // 吸烟 0:从不,1:偶尔,2:经常,3:不详
    public Integer maritalStatus; // 婚姻 0未婚//1已婚//2已婚同居//3离婚//4丧偶//5不详//6二婚
    public String occupation; // 职业
    public String healthCare; // 医保
    public String mobile; // 手机号
    public ArrayList<InspectReportType> dataList; // 体检报告
    public ArrayList<MedicalHistoryListItem> userMedicalHistorys; // 病史
    /**
     * A boxed Float that stays null unless set; no unit is stated here.
     */
    public Float emi;
    public String emiDes;
    public String icon;

    /**
     * Returns null when age was not set, and assigning that to an int unboxes it and throws
     * NullPointerException, so test for null first. The same holds for every Integer, Long and
     * Float getter in this class.
     */
    public Integer getAge() {
        return age;
    }

    public Long getBirthDay() {
        return birthDay;
    }

    /**
     * Returns the live ArrayList, so adding or removing entries changes this response too.
     */
    public ArrayList<InspectReportType> getDataList() {
        return dataList;
    }

    /**
     * A String code, so compare it with "0" to "3" as text; equals against an Integer value is
     * always false.
     */
    public String getDrinkWine() {
        return drinkWine;
    }

    public Float getEmi() {
        return emi;
    }

    public String getEmiDes() {
        return emiDes;
    }

    /**
     * A date held as text in the field's stated pattern, not a number, unlike birthDay, which is a
     * Long.
     */
    public String getFirstDia() {
        return firstDia;
    }

    public String getHealthCare() {
        return healthCare;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getHighpressure() {
        return highpressure;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public Integer getLowpressure() {
        return lowpressure;
    }

    /**
     * An Integer code, unlike drinkWine and smoking, so compare it numerically after a null check.
     */
    public Integer getMaritalStatus() {
        return maritalStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOccupation() {
        return occupation;
    }

    /**
     * Only 1 and 2 are named in the field comment; any other value passes through unchanged,
     * because nothing here checks the range.
     */
    public Integer getSex() {
        return sex;
    }

    public Integer getSickAge() {
        return sickAge;
    }

    public String getSmoking() {
        return smoking;
    }

    /**
     * Follows the same live-list rule as getDataList: changes through the returned list alter this
     * response.
     */
    public ArrayList<MedicalHistoryListItem> getUserMedicalHistorys() {
        return userMedicalHistorys;
    }

    public Integer getWaistline() {
        return waistline;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBirthDay(Long birthDay) {
        this.birthDay = birthDay;
    }

    public void setDataList(ArrayList<InspectReportType> dataList) {
        this.dataList = dataList;
    }

    public void setDrinkWine(String drinkWine) {
        this.drinkWine = drinkWine;
    }

    public void setEmi(Float emi) {
        this.emi = emi;
    }

    public void setEmiDes(String emiDes) {
        this.emiDes = emiDes;
    }

    public void setFirstDia(String firstDia) {
        this.firstDia = firstDia;
    }

    public void setHealthCare(String healthCare) {
        this.healthCare = healthCare;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setHighpressure(Integer highpressure) {
        this.highpressure = highpressure;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLowpressure(Integer lowpressure) {
        this.lowpressure = lowpressure;
    }

    public void setMaritalStatus(Integer maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setSickAge(Integer sickAge) {
        this.sickAge = sickAge;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public void setUserMedicalHistorys(ArrayList<MedicalHistoryListItem> userMedicalHistorys) {
        this.userMedicalHistorys = userMedicalHistorys;
    }

    public void setWaistline(Integer waistline) {
        this.waistline = waistline;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }
}
