/*
 * Represents one medical-history entry whose type is meant to be one of the four codes below.
 * Equality and hashing both use only id, type and name. Two items that differ only in dictId,
 * diyName, isCustom or createTime are therefore equal and collapse to one entry in a HashSet. The
 * custom flag is stored as a String and read through isCustom().
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.Objects;

@SuppressWarnings("all")
public class MedicalHistoryListItem implements JsonInterface {
    /**
     * These four codes are 1 to 4, but setType accepts any int and never validates against them.
     */
    public static final int TYPE_FAMILY = 1;
    public static final int TYPE_ALLERGY = 2;
    public static final int TYPE_SELF = 3;
    public static final int TYPE_OPERATE = 4;
    public int id;
    public int dictId;
    public int type;
    public String name;
    public String diyName;
    /**
     * isCustom() returns true only when this field is exactly "1". Values such as "true", " 1" or
     * null give false.
     */
    public String isCustom;
    public String createTime;

    /**
     * Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
     * MedicalHistoryListItem. For example, two items with id 5, type 2 and name "x" but different
     * diyName values are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || MedicalHistoryListItem.class != obj.getClass()) return false;

        MedicalHistoryListItem item = (MedicalHistoryListItem) obj;

        if (id != item.id) return false;
        if (type != item.type) return false;
        // A null name matches only another null name.
        return Objects.equals(name, item.name);
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDictId() {
        return dictId;
    }

    public String getDiyName() {
        return diyName;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the raw String, while isCustom() returns its boolean reading.
     */
    public String getIsCustom() {
        return isCustom;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDictId(int dictId) {
        this.dictId = dictId;
    }

    public void setDiyName(String diyName) {
        this.diyName = diyName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCustom(String isCustom) {
        this.isCustom = isCustom;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Calls equals on the literal, so a null field gives false instead of throwing. For example,
     * "1" gives true and "0" gives false.
     */
    public boolean isCustom() {
        return "1".equals(isCustom);
    }

    /**
     * Uses the same three fields as equals, so equal items hash alike; a null name counts as 0.
     */
    @Override
    public int hashCode() {
        // For example, id 5, type 2 and a null name give 5*31+2 = 157, then 157*31+0 = 4867.
        int result = id;
        result = 31 * result + type;
        result = 31 * result + Objects.hashCode(name);
        return result;
    }
}
