/*
 * Holds one goods card's id, name, picture and price as public fields with plain accessors and no
 * logic.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * A goods card sent in the customer-service chat.
 */
public class CustomerGoodsInfo implements JsonInterface {
    public int id;
    public String name;
    public String pic;
    /**
     * The price is kept as text rather than a number, so it carries whatever format it arrives in.
     */
    public String price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
