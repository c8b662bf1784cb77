package com.talrenix.qianshanjy.rsp;

/**
 * One medicine offered in the mall: name, picture and unit price (yuan).
 */
public class GetMadicalRsp extends Rsp {
    public String name;
    public String picture;
    /**
     * A double in yuan that reads 0.0 unless the reply sets it. For example, 12.5 means twelve
     * yuan fifty.
     */
    public double price;

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public double getPrice() {
        return price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
