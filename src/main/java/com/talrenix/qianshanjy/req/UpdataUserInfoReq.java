/*
 * Sends the user's profile to "/user/info/update" with the submit hint. The LoginRsp constructor
 * copies eleven profile values from a login reply and sets inited to 1, so a caller can edit that
 * copy and resubmit it; the no-arg constructor leaves every field null. Several getters return
 * primitives from wrapper fields.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class UpdataUserInfoReq extends Req {
	
	/**
	 * rsp must be non-null; each value is copied as its getter returns it, and deviceToken is left
	 * unset.
	 */
	public UpdataUserInfoReq(LoginRsp rsp) {
		super();
		
		setName(rsp.getName());
		setSex(rsp.getSex());
		setBirthday(rsp.getBirthday());
		setProvince(rsp.getProvince());
		setCity(rsp.getCity());
		setArea(rsp.getArea());
		setAddress(rsp.getAddress());
		setSickAge(rsp.getSickAge());
		setHighPressure(rsp.getHighPressure());
		setLowPressure(rsp.getLowPressure());
		setRole(rsp.getRole());
		// Sets inited to 1 whatever the login reply held.
		setInited(1);
	}
	
	public String name;
	public Integer sex;
	public Long birthday;
	public String province;
	public String city;
	public String area; 
	public String address; 
	public Integer sickAge; 
	public Integer highPressure;
	public Integer lowPressure;
	public Integer role;
	
	/**
	 * Set to 1 by the LoginRsp constructor; stays null with the no-arg one.
	 */
	public Integer inited;
	
	/**
	 * Neither constructor fills this; only setDeviceToken assigns it.
	 */
	public String deviceToken;
	
	public UpdataUserInfoReq() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Unboxes sex, so it throws NullPointerException when sex is null, for example after the
	 * no-arg constructor; getBirthday, getSickAge, getHighPressure, getLowPressure and getRole
	 * unbox the same way.
	 */
	public int getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(Long birthday) {
		this.birthday = birthday;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getSickAge() {
		return sickAge;
	}

	public void setSickAge(Integer sickAge) {
		this.sickAge = sickAge;
	}

	public int getHighPressure() {
		return highPressure;
	}

	public void setHighPressure(Integer highPressure) {
		this.highPressure = highPressure;
	}

	public int getLowPressure() {
		return lowPressure;
	}

	public void setLowPressure(Integer lowPressure) {
		this.lowPressure = lowPressure;
	}

	public int getRole() {
		return role;
	}

	public void setRole(Integer role) {
		this.role = role;
	}

	public Integer getInited() {
		return inited;
	}

	public void setInited(Integer inited) {
		this.inited = inited;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	@Override
	public String getAction() {
		return "/user/info/update";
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
