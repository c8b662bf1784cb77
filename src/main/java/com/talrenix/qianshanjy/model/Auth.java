/*
 * Holds a login token set: the access, refresh and type strings, the expiry, a user id, an
 * operation code, and the app version. The version is read from the Android Context when the
 * object is built. The imei, city and user-type fields are transient, so they stay out of any
 * serialization that honors that modifier.
 */
package com.talrenix.qianshanjy.model;

import android.content.Context;

import com.talrenix.qianshanjy.utils.JsonInterface;

import app.config3.AppConfig;
import app.util.AndroidUtils;

public class Auth implements JsonInterface {
	public String access_token;
	public String token_type;
	public String refresh_token;
	public Integer expires_in;
	/**
	 * Starts as the string "1" unless a setter replaces it.
	 */
	public String operation = "1";
	public Long id;

	/**
	 * These three are transient, so Java serialization and any JSON mapper that respects transient
	 * skip them.
	 */
	public transient String imei;
	public transient String city;
	/**
	 * Starts as AppConfig.DEFAULT_VALUE, not null.
	 */
	public transient Integer uType = AppConfig.DEFAULT_VALUE;
	/**
	 * 系统版本
	 */
	public String version;

	/**
	 * There is no no-argument constructor, so every instance needs a Context. The version is
	 * filled here, from the app's version name, at construction.
	 */
	public Auth(Context context) {
		version = AndroidUtils.getAppVersionName(context);
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getCity() {
		return city;
	}

	public Integer getExpires_in() {
		return expires_in;
	}

	public Long getId() {
		return id;
	}

	public String getImei() {
		return imei;
	}

	public String getOperation() {
		return operation;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public String getToken_type() {
		return token_type;
	}

	public String getVersion() {
		return version;
	}

	public Integer getuType() {
		return uType;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setExpires_in(Integer expires_in) {
		this.expires_in = expires_in;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public void setToken_type(String token_type) {
		this.token_type = token_type;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setuType(Integer uType) {
		this.uType = uType;
	}

}
