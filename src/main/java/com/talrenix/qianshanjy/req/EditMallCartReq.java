/*
 * Carries a product id, a spec id and a quantity for the /mall/car/edit action. It defines no
 * constructor and no getRspClass, so all three fields start at zero and the reply type comes from
 * Req.
 */
package com.talrenix.qianshanjy.req;

public class EditMallCartReq extends Req {
	/**
	 * 商品Id 
	 */
	public int medicalId;

	/**
	 * 规格ID 
	 */
	public int subId;

	/**
	 * 商品数量
	 */
	public int num;
	
	
	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public String getAction() {
		return "/mall/car/edit";
	}
	
	
	public int getMedicalId() {
		return medicalId;
	}
	public void setMedicalId(int medicalId) {
		this.medicalId = medicalId;
	}
	public int getSubId() {
		return subId;
	}
	public void setSubId(int subId) {
		this.subId = subId;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
}
