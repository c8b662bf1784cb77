/*
 * Holds one cart line: the cart, sub and medical ids, display text, unit price, the chosen count,
 * the stock count and a selection flag. The accessors only read and write fields. No method
 * relates num to stockNum or multiplies unitPrice by num.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

@SuppressWarnings("all")
public class MedicalCarTVO implements JsonInterface {
    public int carId;
    public int subId;
    public int medicalId;
    public String name;
    public String spec;
    public String picture;
    public float unitPrice;
    public int num;
    public int stockNum;
    public boolean isSelect;

    public int getCarId() {
        return carId;
    }

    /**
     * Boxes the int field, so the result is never null. Compare two results with equals rather
     * than ==: == compares references, and for values outside the Integer cache (-128 to 127),
     * such as 1000, two boxes of the same number can differ.
     */
    public Integer getMedicalId() {
        return medicalId;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getPicture() {
        return picture;
    }

    public String getSpec() {
        return spec;
    }

    public int getStockNum() {
        return stockNum;
    }

    public int getSubId() {
        return subId;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    /**
     * Under JavaBeans naming this pair exposes a property called select, while the public field is
     * named isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    /**
     * Takes an int, while getMedicalId returns an Integer.
     */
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

    /**
     * Assigns the isSelect field directly. The parameter is named select, so no this. prefix is
     * needed.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }
}
