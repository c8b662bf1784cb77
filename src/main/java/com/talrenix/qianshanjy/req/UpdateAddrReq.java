/*
 * Posts a shipping address to "/mall/express/update" with the submit hint: contact name and phone,
 * province, city, area, street address, an expressId and a default flag. There is no constructor,
 * so callers fill it through setters before sending.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class UpdateAddrReq extends Req {
	public String linkName;
	public String linkTel;
	public String province;
	public String city;
	public String area;
	public String address;
	/**
	 * Integer, so it stays null if never set, unlike isDefault.
	 */
	public Integer expressId;
	/**
	 * Primitive int, so an unset value is 0, not null.
	 */
	public int isDefault;

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getLinkTel() {
		return linkTel;
	}

	public void setLinkTel(String linkTel) {
		this.linkTel = linkTel;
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

	public Integer getExpressId() {
		return expressId;
	}

	public void setExpressId(Integer expressId) {
		this.expressId = expressId;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	@Override
	public String getAction() {
		return "/mall/express/update";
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
