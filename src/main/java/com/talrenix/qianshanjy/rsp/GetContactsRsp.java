/*
 * Wraps a list of WearUserContact entries in a public field with a plain getter and setter. The
 * list is null until assigned.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.WearUserContact;

import java.util.List;

public class GetContactsRsp extends Rsp {

    public List<WearUserContact> wearUserContacts;

    public List<WearUserContact> getWearUserContacts() {
        return wearUserContacts;
    }

    public void setWearUserContacts(List<WearUserContact> wearUserContacts) {
        this.wearUserContacts = wearUserContacts;
    }
}
