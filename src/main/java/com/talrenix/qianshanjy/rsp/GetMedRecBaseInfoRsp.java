/*
 * Response holding a person's basic medical record: name and card number, lifestyle notes, body
 * measures, blood pressure, disease lists and the review result of the record. Every field is
 * public and every accessor only reads or writes its field, with no checks, so nulls and
 * out-of-range values pass through unchanged. The numeric fields are Integer, so any of them may
 * be null when absent.
 */
package com.talrenix.qianshanjy.rsp;

public class GetMedRecBaseInfoRsp extends Rsp {
    /**
     * 头像url
     */
    public String iconUrl;

    /**
     * 姓名
     */
    public String realName;

    /**
     * 昵称
     */
    public String name;

    /**
     * 生日
     */
    public String birthday;

    /**
     * 性别
     */
    public Integer sex;

    /**
     * 证件号
     */
    public String cardNo;

    /**
     * 婚姻状态
     */
    public Integer maritalStatus;

    /**
     * 从业
     */
    public String occupation;


    /**
     * 抽烟描述
     */
    public String smoking;

    /**
     * 饮酒
     */
    public String drinkWine;

    /**
     * 身高（cm）
     */
    public Integer height;

    /**
     * 体重（kg）
     */
    public Integer weight;

    /**
     * 高压值
     */
    public Integer highPressure;

    /**
     * 低压值
     */
    public Integer lowpressure;

    /**
     * 阳性疾病 逗号分割
     */
    public String positive;

    /**
     * 阴性疾病
     */
    public String negative;

    /**
     * 患病年龄
     */
    public Integer sickAge;

    /**
     * 审核状态  0：未审核 1：审核通过 2：审核不通过
     */
    public String checkState;

    /**
     * 审批不通过原因
     */
    public String noPassRea;

    public String getBirthday() {
        return birthday;
    }

    public String getCardNo() {
        return cardNo;
    }

    /**
     * The review state is a String, not a number: test it with "1".equals(getCheckState()) rather
     * than against the integer 1. It is null until set.
     */
    public String getCheckState() {
        return checkState;
    }

    public String getDrinkWine() {
        return drinkWine;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getHighPressure() {
        return highPressure;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Pairs with getHighPressure. Both are Integer, so unboxing a missing value throws a
     * NullPointerException, as in int low = getLowpressure() when the field is null.
     */
    public Integer getLowpressure() {
        return lowpressure;
    }

    public Integer getMaritalStatus() {
        return maritalStatus;
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike positive, no separator is given for this text, so do not assume it splits on commas.
     */
    public String getNegative() {
        return negative;
    }

    /**
     * The class does not tie this reason to checkState, so read the two together.
     */
    public String getNoPassRea() {
        return noPassRea;
    }

    public String getOccupation() {
        return occupation;
    }

    /**
     * Returns the raw comma-separated text; splitting is left to the caller, so "a,b" gives two
     * entries after split(",").
     */
    public String getPositive() {
        return positive;
    }

    public String getRealName() {
        return realName;
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getSickAge() {
        return sickAge;
    }

    public String getSmoking() {
        return smoking;
    }

    public Integer getWeight() {
        return weight;
    }

    /**
     * The birthday is kept as the text received and is not parsed or validated here, so callers
     * must handle whatever format arrives.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCheckState(String checkState) {
        this.checkState = checkState;
    }

    public void setDrinkWine(String drinkWine) {
        this.drinkWine = drinkWine;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setHighPressure(Integer highPressure) {
        this.highPressure = highPressure;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLowpressure(Integer lowpressure) {
        this.lowpressure = lowpressure;
    }

    public void setMaritalStatus(Integer maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    public void setNoPassRea(String noPassRea) {
        this.noPassRea = noPassRea;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public void setRealName(String realName) {
        this.realName = realName;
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

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

}
