/*
 * Builds the common header for a request: at construction it copies id, operation and version from
 * BaseActivity.auth and signs the current time.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.HashMap;
import java.util.Map;

import app.request.UrlHashUtils;

public class ReqData implements JsonInterface {
	public String operation;
	public String version;
	public Long timestamp;
	public Long id;
	public String sign;

	public ReqData() {
		// Without auth the object keeps every field null, including sign and timestamp.
		if (BaseActivity.auth == null)
			return;
		// One timestamp feeds both the signed map and the field, so the sent time matches what was
		// hashed; the sign covers only this one timestamp entry.
		Long timestamp=System.currentTimeMillis();
		Map<String, String> params = new HashMap<String, String>();
		params.put("timestamp", String.valueOf(timestamp));
		String sign = UrlHashUtils.md5(UrlHashUtils.toQueryString(params));
		setTimestamp(timestamp);
		setSign(sign);
		setId(BaseActivity.auth.getId());
		setOperation(BaseActivity.auth.getOperation());
		setVersion(BaseActivity.auth.getVersion());
	}

	public Long getId() {
		return id;
	}

	public String getOperation() {
		return operation;
	}

	public String getSign() {
		return sign;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public String getVersion() {
		return version;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
