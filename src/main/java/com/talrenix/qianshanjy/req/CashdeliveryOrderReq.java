/*
 * Carries one order code to the /mall/order/cashdelivery action, reads the reply as the base Rsp
 * and uses Tips.REQUEST as its hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 订单确认
 *
 */
public class CashdeliveryOrderReq extends Req {

    /**
     * Set only through the constructor or the setter. No check is made, so null or empty codes are
     * stored as given.
     */
    public String ordercode;

    public CashdeliveryOrderReq(String ordercode) {
        this.setOrdercode(ordercode);
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public String getAction() {
        return "/mall/order/cashdelivery";
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }
}
