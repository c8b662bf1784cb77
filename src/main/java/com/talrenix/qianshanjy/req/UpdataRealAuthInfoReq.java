/*
 * Sends a real name, a card number and the positive and negative strings to
 * "/medicalrecord/certification/update" with the request hint. Its getRspClass names
 * UpdataRealAuthRsp rather than plain Rsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.rsp.UpdataRealAuthRsp;

public class UpdataRealAuthInfoReq extends Req {
	public String realName;
	public String cardNo;
	public String positive;
	public String negative;

	/**
	 * Assigns the fields directly rather than through setters; none of the four values is checked
	 * for null or empty.
	 */
	public UpdataRealAuthInfoReq(String realName, String cardNo, String positive, String negative) {
		super();
		
		this.realName = realName;
		this.cardNo = cardNo;
		this.positive = positive;
		this.negative = negative;
		
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getNegative() {
		return negative;
	}

	public void setNegative(String negative) {
		this.negative = negative;
	}

	public String getPositive() {
		return positive;
	}

	public void setPositive(String positive) {
		this.positive = positive;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	@Override
	public String getAction() {
		return "/medicalrecord/certification/update";
	}
	
	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}
	
	/**
	 * The only response type among these requests other than Rsp, so code handling this reply must
	 * expect UpdataRealAuthRsp.
	 */
	@Override
	public Class<? extends Rsp> getRspClass() {
		return UpdataRealAuthRsp.class;
	}
}
