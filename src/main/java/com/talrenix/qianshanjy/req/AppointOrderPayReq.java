/*
 * Carries an order code and an int pay type to "/appointment/order/pay" with the Tips.REQUEST
 * hint; it has no constructor of its own, so the fields start as null and 0 until set.
 */
package com.talrenix.qianshanjy.req;

public class AppointOrderPayReq extends Req {
    public String ordercode;
    public int payType;

    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public String getOrdercode() {
        return this.ordercode;
    }

    public int getPayType() {
        return this.payType;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getAction() {
        return "/appointment/order/pay";
    }
}
