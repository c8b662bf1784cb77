/*
 * Holds a user's basic health profile as returned by the server: birth day, body measures,
 * pressures, habits, marital status, occupation, sex and sickness age, each with a plain getter
 * and setter. No field is checked or derived here, so callers see exactly what was parsed.
 */
package com.talrenix.qianshanjy.rsp;

public class BasicInfoRsp extends Rsp{

    /**
     * Every field uses a boxed or reference type, so a value missing from the reply stays null
     * instead of turning into 0; callers must check for null before unboxing.
     */
    public Long birthDay;
    public String drinkWine;
    /**
     * emi is the only fractional field; it is paired with the text in emiDes.
     */
    public Float  emi;
    public String emiDes;
    public String firstDia;
    public String healthCare;
    public Integer height;
    /**
     * highpressure and lowpressure are stored as separate integers, and nothing here checks how
     * they compare.
     */
    public Integer  highpressure;
    /**
     * id is this profile's own identifier and not one of the body measures.
     */
    public Integer id;
    public Integer lowpressure;
    public Integer maritalStatus;
    public String  occupation;
    public Integer sex;
    public Integer sickAge;
    public String  smoking;
    public Integer waistline;
    public Integer weight;


    public Long getBirthDay() {
        return birthDay;
    }

    public String getDrinkWine() {
        return drinkWine;
    }

    public Float getEmi() {
        return emi;
    }

    public String getEmiDes() {
        return emiDes;
    }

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

    public Integer getId() {
        return id;
    }

    public Integer getLowpressure() {
        return lowpressure;
    }

    public Integer getMaritalStatus() {
        return maritalStatus;
    }

    public String getOccupation() {
        return occupation;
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

    public Integer getWaistline() {
        return waistline;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setBirthDay(Long birthDay) {
        this.birthDay = birthDay;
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

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLowpressure(Integer lowpressure) {
        this.lowpressure = lowpressure;
    }

    public void setMaritalStatus(Integer maritalStatus) {
        this.maritalStatus = maritalStatus;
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

    public void setWaistline(Integer waistline) {
        this.waistline = waistline;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }
}
