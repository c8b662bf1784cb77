/*
 * Holds a contact's name and phone number, with equality and hashing defined over both fields.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * <p/>
 * 联系人信息
 */
public class ContactItem implements JsonInterface {

    /**
     * 联系人
     */
    public String contactName;

    /**
     * 联系人电话
     */
    public String contactTel;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass such as ContactAddItem never
        // equals a plain ContactItem with the same name and number.
        if (o == null || getClass() != o.getClass()) return false;

        ContactItem that = (ContactItem) o;

        // The comparison is null-aware: two null names match, but a null name against a non-null
        // name does not.
        if (contactName != null ? !contactName.equals(that.contactName) : that.contactName != null)
            return false;
        return !(contactTel != null ? !contactTel.equals(that.contactTel) : that.contactTel != null);

    }

    public String getContactName() {
        return contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    @Override
    public int hashCode() {
        // Combines both fields with the factor 31, using 0 for a null field. This keeps it
        // consistent with equals: equal items give equal hashes.
        int result = contactName != null ? contactName.hashCode() : 0;
        result = 31 * result + (contactTel != null ? contactTel.hashCode() : 0);
        return result;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

}
