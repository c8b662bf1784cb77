/*
 * Holds a service entry with an id, a code, and a service start and end time.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class BloodTfVO implements JsonInterface {
	/**
	 * The id is a boxed Integer and can be null. The two times are primitive longs and read as 0
	 * when absent.
	 */
	public Integer id;
	public String  tfCode;
	/** 服务时间开始 */
	public long    tfStartTime;
	/** 服务时间结束 */
	public long    tfEndTime;
	
	public Integer getId() {
		return id;
	}
    public String getTfCode() {
		return tfCode;
	}
	public long getTfEndTime() {
		return tfEndTime;
	}
	public long getTfStartTime() {
		return tfStartTime;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	public void setTfCode(String tfCode) {
		this.tfCode = tfCode;
	}
	public void setTfEndTime(long tfEndTime) {
		this.tfEndTime = tfEndTime;
	}
	public void setTfStartTime(long tfStartTime) {
		this.tfStartTime = tfStartTime;
	}

}
