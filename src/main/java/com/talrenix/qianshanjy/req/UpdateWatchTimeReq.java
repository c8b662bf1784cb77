/*
 * Submits a list of watch measurement times to "/bloodPressure/watch/measure/times/update" with
 * the submit hint and a plain Rsp reply.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.model.WearMeasureTimeTVO;
import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.List;

public class UpdateWatchTimeReq extends Req {
	public List<WearMeasureTimeTVO> wearMeasureTimes;
	
	@Override
	public String getAction() {
		return "/bloodPressure/watch/measure/times/update";
	}
	
	@Override
	public String getHint() {
		return Tips.SUBMIT.getMsg();
	}
	
	@Override
	public Class<? extends Rsp> getRspClass() {
		return Rsp.class;
	}
	
	public List<WearMeasureTimeTVO> getWearMeasureTimes() {
		return wearMeasureTimes;
	}
	
	/**
	 * Keeps the caller's list reference itself, so later changes to that list show up in this
	 * request.
	 */
	public void setWearMeasureTimes(List<WearMeasureTimeTVO>  wearMeasureTimes) {
		this.wearMeasureTimes = wearMeasureTimes;
	}
}
