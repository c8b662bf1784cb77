/*
 * Identifies one watch contact by id and phone number for the /bloodPressure/watch/contact/del
 * action. The class has no getRspClass override, so the reply type comes from Req.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.model.WearUserContact;

/**
 * 删除联系人
 *
 */
public class DelContactReq extends Req {

	/**
	 * 手表联系人表主键ID
	 */
	public int contactId;

	/**
	 * 联系人电话
	 */
	public String contactTel;

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public String getAction() {
		return "/bloodPressure/watch/contact/del";
	}

	/**
	 * Copies both values from the given contact. A null contact throws NullPointerException at
	 * getId, before either field changes.
	 */
	public void setWearUserContact(WearUserContact wearUserContact) {
		this.setContactId(wearUserContact.getId());
		this.setContactTel(wearUserContact.getContactTel());
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getContactTel() {
		return contactTel;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}
}
