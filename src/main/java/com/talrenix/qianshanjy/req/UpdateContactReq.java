/*
 * Updates an emergency contact's phone and emergency flag at
 * "/bloodPressure/watch/contact/update", and can be filled straight from a WearUserContact.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.model.WearUserContact;

public class UpdateContactReq extends Req {
	/**
	 * 紧急联系人ID
	 */
	public int contactId;
	
	public String contactTel;
	/**
	 * Stored as the string "1" or "0"; isEmergency() reads back true only for "1", so a null value
	 * reads as false.
	 */
	public String isEmergency;
	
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

	public boolean isEmergency() {
		return "1".equals(isEmergency);
	}

	public void setIsEmergency(boolean isEmergency) {
		this.isEmergency = isEmergency ? "1" : "0";
	}

	@Override
	public String getAction() {
		return "/bloodPressure/watch/contact/update";
	}
	
	public void setWearUserContact(WearUserContact contact) {
		setContactId(contact.getId());
		setContactTel(contact.getContactTel());
		// Stores the inverse of the contact's flag: a contact currently marked emergency yields
		// "0", one that isn't yields "1".
		setIsEmergency(!contact.isEmergency());
	}
}
