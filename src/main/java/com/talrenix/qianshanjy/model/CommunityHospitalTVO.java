/*
 * Carries one community hospital record as five public fields, each with a plain getter and setter
 * and no checks or derived values. It implements JsonInterface and holds no state beyond these
 * fields.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * A community hospital the user can choose as theirs.
 */
public class CommunityHospitalTVO implements JsonInterface {
    /**
     * Stays 0 until set, since an int field cannot be null.
     */
    public int id;
    public String name;
    public String picture;
    public String area;
    public String address;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
