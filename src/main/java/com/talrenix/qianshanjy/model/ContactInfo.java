/*
 * Holds a contact's name and phone as public fields with plain accessors, and makes no check on
 * either value.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * A contact picked from the phone book: display name and phone number.
 */
public class ContactInfo implements JsonInterface {
    public String name;
    public String phone;

    /**
     * Leaves both fields null until the setters or direct field writes fill them.
     */
    public ContactInfo() {
    }

    public ContactInfo(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
