/*
 * Wraps a list of ContactAddItem entries for "/bloodPressure/watch/contact/add", with the
 * Tips.SUBMIT message as its hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.model.ContactAddItem;

import java.util.List;

public class AddContactReq extends Req {
    public List<ContactAddItem> contacts;

    public List<ContactAddItem> getContacts() {
        return this.contacts;
    }

    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through.
     */
    public void setContacts(List<ContactAddItem> contacts) {
        this.contacts = contacts;
    }

    public String getAction() {
        return "/bloodPressure/watch/contact/add";
    }
}
