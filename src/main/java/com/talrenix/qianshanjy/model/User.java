/*
 * Holds a user profile as plain data: location parts, contact, times, pressure values, picture,
 * role and client version and operation strings. Each getter and setter moves one field with no
 * check, so the class enforces no rule among its fields.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class User implements JsonInterface {
	/**
	 * id and sex are primitive ints and read as 0 when never set; every other numeric field is
	 * boxed and stays null when absent.
	 */
	public int id;
	public String address;
	public String area;
	/**
	 * birthday, createTime, lastLoginTime and modifyTime are Long, so a caller unboxing them must
	 * handle null first.
	 */
	public Long birthday;
	public String city;
	public Long createTime;
	public String defaultName;
	public String deviceToken;
	/**
	 * headPictureId and picture are stored separately; setting one does not update the other.
	 */
	public Integer headPictureId;
	/**
	 * highPressure and lowPressure carry no range or order check here, so a low value above the
	 * high one is accepted.
	 */
	public Integer highPressure;
	public Long lastLoginTime;
	public Integer lowPressure;
	public String mobile;
	public Long modifyTime;
	public String name;
	public String province;
	public Integer sickAge;
	public int sex;
	public Picture picture;
	/**
	 * role is boxed with no check, so null and any integer are accepted.
	 */
	public Integer role;
	public String version;
	public String operation;

	public String getAddress() {
		return address;
	}
	public String getArea() {
		return area;
	}
	public Long getBirthday() {
		return birthday;
	}
	public String getCity() {
		return city;
	}
	public Long getCreateTime() {
		return createTime;
	}
	public String getDefaultName() {
		return defaultName;
	}
	public String getDeviceToken() {
		return deviceToken;
	}
	public Integer getHeadPictureId() {
		return headPictureId;
	}
	public Integer getHighPressure() {
		return highPressure;
	}
	/**
	 * getId returns an int, so a caller needing a Long must widen it.
	 */
	public int getId() {
		return id;
	}
	public Long getLastLoginTime() {
		return lastLoginTime;
	}
	public Integer getLowPressure() {
		return lowPressure;
	}
	public String getMobile() {
		return mobile;
	}
	public Long getModifyTime() {
		return modifyTime;
	}
	public String getName() {
		return name;
	}
	public String getOperation() {
		return operation;
	}
	public Picture getPicture() {
		return picture;
	}
	public String getProvince() {
		return province;
	}
	public Integer getRole() {
		return role;
	}
	public int getSex() {
		return sex;
	}
	public Integer getSickAge() {
		return sickAge;
	}
	public String getVersion() {
		return version;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setBirthday(Long birthday) {
		this.birthday = birthday;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	public void setDefaultName(String defaultName) {
		this.defaultName = defaultName;
	}
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	public void setHeadPictureId(Integer headPictureId) {
		this.headPictureId = headPictureId;
	}
	public void setHighPressure(Integer highPressure) {
		this.highPressure = highPressure;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLastLoginTime(Long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public void setLowPressure(Integer lowPressure) {
		this.lowPressure = lowPressure;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setModifyTime(Long modifyTime) {
		this.modifyTime = modifyTime;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public void setPicture(Picture picture) {
		this.picture = picture;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setRole(Integer role) {
		this.role = role;
	}
	/**
	 * setSex takes an int, so null cannot be stored and the value is not limited to any set.
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setSickAge(Integer sickAge) {
		this.sickAge = sickAge;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
}
