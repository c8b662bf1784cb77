/*
 * Request to unbind a device of the given type through "/bloodPressure/unBindDevice", answered
 * with a plain Rsp; getHint is inherited.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class UnbindWatchReq extends Req {
	/**
	 * Device-type code callers pass for a watch; the constructor itself accepts any int.
	 */
	public static final int DEV_WATCH = 2;

	/**
	 * 2 手表
	 */
	public int devType;
	
	public UnbindWatchReq(int devType) {
		super();
		setDevType(devType);
	}
	public int getDevType() {
		return devType;
	}
	public void setDevType(int devType) {
		this.devType = devType;
	}
	@Override
	public String getAction() {
		return "/bloodPressure/unBindDevice";
	}
	@Override
	public Class<? extends Rsp> getRspClass() {
		return Rsp.class;
	}
}
