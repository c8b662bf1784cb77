/*
 * Adds a transient sortKey, which Java serialization skips and the inherited equals and hashCode
 * ignore.
 */
package com.talrenix.qianshanjy.model;

/**
 * 带首字母排序的联系人信息
 */
public class ContactAddItem extends ContactItem {

    public transient String sortKey;

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
