/*
 * Carries an update of a user's health profile to "/medicalrecord/update" with the submit hint.
 * Every field is a wrapper type or a String, so any value can be left null. clean() resets all
 * eleven fields to null and returns this, so one instance can be cleared and refilled before the
 * next submit. The six-argument constructor fills only height, weight, marital status, occupation,
 * smoking and drinkWine.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class UpdataBaseInfoReq extends Req {
	public Integer height;
	public Integer weight;
	public Integer maritalStatus;
	public String occupation;
	public String smoking;
	public String drinkWine;
	
	public Integer waistline;
	public String healthCare;
	public Long birthDay;
	public Integer sex;
	
	public String cardno;
	
	/**
	 * Fills the first six fields through their setters; waistline, healthCare, birthDay, sex and
	 * cardno stay null until set separately.
	 */
	public UpdataBaseInfoReq(Integer height, Integer weight,
			Integer maritalStatus, String occupation, String smoking,
			String drinkWine) {
		super();
		setHeight(height);
		setWeight(weight);
		setMaritalStatus(maritalStatus);
		setOccupation(occupation);
		setSmoking(smoking);
		setDrinkWine(drinkWine);
	}
	
	/**
	 * Starts with every field null; pair with setters to fill only some values.
	 */
	public UpdataBaseInfoReq() {
    }
	
	/**
	 * Nulls all eleven fields, including the five the six-argument constructor never touches, and
	 * returns this so the cleared instance can be used inline.
	 */
	public UpdataBaseInfoReq clean(){
		setHeight(null);
		setWeight(null);
		setMaritalStatus(null);
		setOccupation(null);
		setSmoking(null);
		setDrinkWine(null);
		setWaistline(null);
		setHealthCare(null);
		setBirthDay(null);
		setSex(null);
		setCardno(null);
		return this;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public Integer getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(Integer maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getSmoking() {
		return smoking;
	}

	public void setSmoking(String smoking) {
		this.smoking = smoking;
	}

	public String getDrinkWine() {
		return drinkWine;
	}

	public void setDrinkWine(String drinkWine) {
		this.drinkWine = drinkWine;
	}

	public Integer getWaistline() {
		return waistline;
	}

	public void setWaistline(Integer waistline) {
		this.waistline = waistline;
	}

	public String getHealthCare() {
		return healthCare;
	}

	public void setHealthCare(String healthCare) {
		this.healthCare = healthCare;
	}

	public Long getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(Long birthDay) {
		this.birthDay = birthDay;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	@Override
	public String getAction() {
		return "/medicalrecord/update";
	}
	
	@Override
	public String getHint() {
		return Tips.SUBMIT.getMsg();
	}
	
	@Override
	public Class<? extends Rsp> getRspClass() {
		return Rsp.class;
	}
}
