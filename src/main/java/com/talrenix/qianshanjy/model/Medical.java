/*
 * Holds one drug record as public fields with a getter and setter for each. Every method only
 * reads or writes a single field, so nothing is checked, converted or derived here. A Medical is
 * nested in MedicationAdviceInfo through that class's medical field.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

@SuppressWarnings("all")
public class Medical implements JsonInterface {
    /**
     * Primitive fields such as id, price, singleQuantity, packageQuantity and type read as 0 until
     * set, so an unset value cannot be told apart from a real zero.
     */
    public int id;
    /**
     * title and name are separate fields, and setting one leaves the other untouched.
     */
    public String title;

    /**
     * 剂型
     */
    public String fit;

    /**
     * 说明
     */
    public String description;

    /**
     * 简介
     */
    public String resume;

    /**
     * 组成
     */
    public String drupComponent;

    /**
     * 单价
     */
    public float price;

    /**
     * 单次剂量
     */
    public float singleQuantity;
    /**
     * 单次剂量单位
     */
    public String singleUnits;

    /**
     * 包装单位
     */
    public String packageUnits;

    /**
     * 包装数量
     */
    public int packageQuantity;

    /**
     * 拆包数量
     */
    public int secondQuantity;

    /**
     * 拆包单位
     */
    public String secondUnits;

    /**
     * 规格
     */
    public String name;

    /**
     * 单位
     */
    public String units;

    /**
     * 类型
     */
    public int type;

    public String getDescription() {
        return description;
    }

    public String getDrupComponent() {
        return drupComponent;
    }

    public String getFit() {
        return fit;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPackageQuantity() {
        return packageQuantity;
    }

    public String getPackageUnits() {
        return packageUnits;
    }

    /**
     * price is a float, so sums of prices carry binary rounding; for example 0.1f is not exactly
     * one tenth.
     */
    public float getPrice() {
        return price;
    }

    public String getResume() {
        return resume;
    }

    /**
     * secondQuantity is an int and packageQuantity is an int, while singleQuantity is a float, so
     * only the single dose can hold a fraction such as 0.5.
     */
    public int getSecondQuantity() {
        return secondQuantity;
    }

    public String getSecondUnits() {
        return secondUnits;
    }

    /**
     * Returns the float exactly as stored; no unit conversion against singleUnits happens here.
     */
    public float getSingleQuantity() {
        return singleQuantity;
    }

    public String getSingleUnits() {
        return singleUnits;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the raw int code; no set of allowed codes is defined in this class.
     */
    public int getType() {
        return type;
    }

    public String getUnits() {
        return units;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrupComponent(String drupComponent) {
        this.drupComponent = drupComponent;
    }

    public void setFit(String fit) {
        this.fit = fit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageQuantity(int packageQuantity) {
        this.packageQuantity = packageQuantity;
    }

    public void setPackageUnits(String packageUnits) {
        this.packageUnits = packageUnits;
    }

    /**
     * Stores the value as given; negative numbers and NaN are accepted without complaint.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public void setSecondQuantity(int secondQuantity) {
        this.secondQuantity = secondQuantity;
    }

    public void setSecondUnits(String secondUnits) {
        this.secondUnits = secondUnits;
    }

    public void setSingleQuantity(float singleQuantity) {
        this.singleQuantity = singleQuantity;
    }

    public void setSingleUnits(String singleUnits) {
        this.singleUnits = singleUnits;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Any int is accepted, including codes that nothing else in this class knows.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}
