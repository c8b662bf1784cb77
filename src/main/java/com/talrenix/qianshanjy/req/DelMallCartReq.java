/*
 * Sends a list of cart item ids to the /mall/car/del action and uses Req's reply type.
 */
package com.talrenix.qianshanjy.req;

import java.util.List;

public class DelMallCartReq extends Req {
	/**
	 * 购物车ID列表
	 */
	public List<Integer> carIds;
	
	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}
	@Override
	public String getAction() {
		return "/mall/car/del";
	}
	
	
	public List<Integer> getCarIds() {
		return carIds;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list show in this request.
	 */
	public void setCarIds(List<Integer> carIds) {
		this.carIds = carIds;
	}
	
	
}
