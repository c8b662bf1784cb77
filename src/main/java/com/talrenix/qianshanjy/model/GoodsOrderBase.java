/*
 * Holds the summary of one goods order for the order list, with Gson SerializedName annotations
 * that map the server's lower-case keys to these field names.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;
import com.google.gson.annotations.SerializedName;

/**
 * 订单首页显示信息类
 */
public class GoodsOrderBase implements JsonInterface {

    /**
     * Filled from the JSON key createtime and kept as the raw string, with no date parsing here.
     */
    @SerializedName("createtime")
    public String createOrderTime;
    @SerializedName("ordercode")
    public String orderCode; //订单号

    /**
     * Filled from totalamount and kept as text, so the amount is shown exactly as sent, with no
     * numeric rounding.
     */
    @SerializedName("totalamount")
    public String orderPrice; //金总额
    @SerializedName("pic")
    public String orderSpecPic; // 规格图片
    /**
     * Filled from id; as a primitive int it becomes 0 when the key is missing.
     */
    @SerializedName("id")
    public int orderId;

    public String getCreateOrderTime() {
        return createOrderTime;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderSpecPic() {
        return orderSpecPic;
    }

    public void setCreateOrderTime(String createOrderTime) {
        this.createOrderTime = createOrderTime;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderSpecPic(String orderSpecPic) {
        this.orderSpecPic = orderSpecPic;
    }
}
