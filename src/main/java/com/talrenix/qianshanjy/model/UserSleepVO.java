/*
 * Holds one night's sleep summary: when it was recorded, total, deep and light sleep durations,
 * and sleep start and end times. Every field is a boxed Long, so each reads null until set.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 睡觉时间
 */
public class UserSleepVO implements JsonInterface{

	/** 时间 */
	public Long createTime;
	/** 总时间 */
	public Long sumTimes;
	/** 深睡时间 */
	public Long depthTimes;
	/** 浅睡时间 */
	public Long shallowTimes;
	/** 开始睡觉时间 */
	public Long startSleepTime;
	/** 结束睡觉时间 */
	public Long endSleepTime;
	/**
	 * Null until set; assigning the result to a primitive long unboxes it and throws
	 * NullPointerException on null, as does every getter here.
	 */
	public Long getCreateTime() {
		return createTime;
	}
	public Long getDepthTimes() {
		return depthTimes;
	}
	public Long getEndSleepTime() {
		return endSleepTime;
	}
	public Long getShallowTimes() {
		return shallowTimes;
	}
	public Long getStartSleepTime() {
		return startSleepTime;
	}
	
	/**
	 * The total is stored as given; it is never computed from the deep and light durations, so all
	 * three can disagree.
	 */
	public Long getSumTimes() {
		return sumTimes;
	}
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	public void setDepthTimes(Long depthTimes) {
		this.depthTimes = depthTimes;
	}
	public void setEndSleepTime(Long endSleepTime) {
		this.endSleepTime = endSleepTime;
	}
	public void setShallowTimes(Long shallowTimes) {
		this.shallowTimes = shallowTimes;
	}
	public void setStartSleepTime(Long startSleepTime) {
		this.startSleepTime = startSleepTime;
	}
	
	public void setSumTimes(Long sumTimes) {
		this.sumTimes = sumTimes;
	}
	
}
