/*
 * Holds the reply to adding a family member, carrying its id.
 */
package com.talrenix.qianshanjy.rsp;

public class AddFamilyRsp extends Rsp {
    /**
     * A primitive int, so it reads 0 when the reply carries no value.
     */
    public int familyId;

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }
}
