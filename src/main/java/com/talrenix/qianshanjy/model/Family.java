/*
 * Holds one family member's id, name, mobile and reminder flag as public fields with plain
 * accessors and no logic.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * A family member: name, mobile and whether reminders go to them (isremind 1).
 */
public class Family implements JsonInterface {
    public int id;
    public String name;
    public String mobile;
    /**
     * An int, not a boolean, so values other than 0 and 1 are stored as given; it reads 0 when
     * unset.
     */
    public int isremind;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getIsremind() {
        return isremind;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIsremind(int isremind) {
        this.isremind = isremind;
    }
}
