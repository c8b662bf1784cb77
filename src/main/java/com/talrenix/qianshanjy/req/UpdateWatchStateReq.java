/*
 * Sends the watch measuring state, held as a String, to
 * "/bloodPressure/watch/measure/state/update" with the submit hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class UpdateWatchStateReq extends Req {
	/**
	 * Stays null until setIsMeasure is called, since there is no constructor.
	 */
	public String isMeasure;

	public String getIsMeasure() {
		return isMeasure;
	}

	public void setIsMeasure(String isMeasure) {
		this.isMeasure = isMeasure;
	}

	@Override
	public String getAction() {
		return "/bloodPressure/watch/measure/state/update";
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
