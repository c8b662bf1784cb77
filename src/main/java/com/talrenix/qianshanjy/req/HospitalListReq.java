/*
 * Requests the hospital list with a city, a level and a position given as lat and lng strings.
 * There is no constructor, so all four fields start null and are filled only through the setters.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.HospitalListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class HospitalListReq extends Req {

	public String city;

	public String level;

	/**
	 * Coordinates are kept as strings, so no numeric parsing or range check happens in this class.
	 */
	public String lat;

	public String lng;

	public String getCity() {
		return city;
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	public String getLat() {
		return lat;
	}

	public String getLevel() {
		return level;
	}

	public String getLng() {
		return lng;
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return HospitalListRsp.class;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	@Override
	public String getAction() {
		return "/hospital/list";
	}

}
