/*
 * Holds one activity record: a creation time, steps, calories and distance. All fields are boxed,
 * so each may be null when the value was never set.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class UserSportVO implements JsonInterface{
	/** 建表时间 */
	public Long createTime;
	/** 步数(计步) */
	public Integer stepCount;
	/** 卡路里 */
	public Integer calories;
	/** 距离 */
	public Integer distance;
	/**
	 * Returns a boxed Integer, so unboxing a calorie value that was never set throws
	 * NullPointerException.
	 */
	public Integer getCalories() {
		return calories;
	}
	public Long getCreateTime() {
		return createTime;
	}
	public Integer getDistance() {
		return distance;
	}
	public Integer getStepCount() {
		return stepCount;
	}
	public void setCalories(Integer calories) {
		this.calories = calories;
	}
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	public void setDistance(Integer distance) {
		this.distance = distance;
	}
	public void setStepCount(Integer stepCount) {
		this.stepCount = stepCount;
	}
	
	
}
