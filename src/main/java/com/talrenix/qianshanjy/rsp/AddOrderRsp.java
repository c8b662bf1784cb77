package com.talrenix.qianshanjy.rsp;

/**
 * Reply to placing an order: the code of the new order, which the pay screen takes.
 */
public class AddOrderRsp extends Rsp {
    /**
     * The key the pay screen takes for the new order. It stays null unless the reply sets it.
     */
    public String orderCode;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
