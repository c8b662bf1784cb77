/*
 * Pairs a show time with a queue of advert ids. The constructor routes both values through the
 * setters, and it stores the caller's queue reference as it is, so changes to that queue show
 * through here.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.Queue;

public class AdvertHomeCacheInfo implements JsonInterface {
	public long showTime;
	public Queue<Integer> adIds;
	
	public AdvertHomeCacheInfo(long showTime, Queue<Integer> adIds) {
		setShowTime(showTime);
		setAdIds(adIds);
	}
	
	public Queue<Integer> getAdIds() {
		return adIds;
	}
	public long getShowTime() {
		return showTime;
	}
	
	public void setAdIds(Queue<Integer> adIds) {
		this.adIds = adIds;
	}
	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}
}
