/*
 * Holds one watch measurement time setting: a sort index and a time value.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 手表测量时间配置
 */
public class WearMeasureTimeTVO implements JsonInterface{
	public int sorts;
	public long times;
	public int getSorts() {
		return sorts;
	}
	public long getTimes() {
		return times;
	}
	public void setSorts(int sorts) {
		this.sorts = sorts;
	}
	public void setTimes(long times) {
		this.times = times;
	}
	
}
