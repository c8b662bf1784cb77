/*
 * Hands back the code of a newly created IoT payment order, alongside the status fields inherited
 * from Rsp.
 */
package com.talrenix.qianshanjy.rsp;

/**
 * 创建Iot支付订单
 */
public class IotCreateOrderRsp extends Rsp {
    /** 订单编号 */
    public String ordercode;

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }
}
