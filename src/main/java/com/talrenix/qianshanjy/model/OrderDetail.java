/*
 * Describes one stored order line. It holds its own id, the owning orderId, a medicalId with a
 * nested MaditionInfo, a count and a price. The getters and setters only read and write fields.
 * Nothing multiplies price by num or ties medicalId to the nested object.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

@SuppressWarnings("all")
public class OrderDetail implements JsonInterface {
    public int id;
    public int orderId;
    public int medicalId;
    /**
     * Typed as MaditionInfo, not Medical. It can be null even when medicalId is set, because the
     * two are stored separately.
     */
    public MaditionInfo medical;
    public int num;
    /**
     * A float, so totals built from it carry binary rounding.
     */
    public float price;

    public int getId() {
        return id;
    }

    public MaditionInfo getMedical() {
        return medical;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getNum() {
        return num;
    }

    public int getOrderId() {
        return orderId;
    }

    public float getPrice() {
        return price;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMedical(MaditionInfo medical) {
        this.medical = medical;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
