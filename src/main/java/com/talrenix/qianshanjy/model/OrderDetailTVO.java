/*
 * Describes the order line shape that Order.details holds. It carries detail, sub and medical ids,
 * display strings such as name, spec, title, picture and specPic, and a price and count. Each
 * accessor reads or writes one field, with no checks.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

@SuppressWarnings("all")
public class OrderDetailTVO implements JsonInterface {
    /**
     * detailId reads 0 when the server sent none.
     */
    public int detailId;
    public int subId;
    public int medicalId;
    public String name;
    public String spec;
    public String title;
    public String picture;
    /**
     * A float, so sums across lines can pick up rounding.
     */
    public float price;
    public int num;
    /**
     * specPic is independent of picture; setting one leaves the other unchanged.
     */
    public String specPic;

    public int getDetailId() {
        return detailId;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns 0 when unset; no lower bound is enforced.
     */
    public int getNum() {
        return num;
    }

    public String getPicture() {
        return picture;
    }

    public float getPrice() {
        return price;
    }

    public String getSpec() {
        return spec;
    }

    public String getSpecPic() {
        return specPic;
    }

    public int getSubId() {
        return subId;
    }

    public String getTitle() {
        return title;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setSpecPic(String specPic) {
        this.specPic = specPic;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
