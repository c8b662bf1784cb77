/*
 * Records one step-count sample for a timestamp, exposed through plain getters and setters with no
 * checks.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 运动数据
 *
 */
public class UserMobileFootCountVO implements JsonInterface{
	/** 时间戳 */
	public long currentDate;
	/** 步数 */
	public int footCount;
	public long getCurrentDate() {
		return currentDate;
	}
	public int getFootCount() {
		return footCount;
	}
	public void setCurrentDate(long currentDate) {
		this.currentDate = currentDate;
	}
	public void setFootCount(int footCount) {
		this.footCount = footCount;
	}
	
	
	
}
