/*
 * Lists IoT payment orders and exposes them through Rsp.ListRsp, so list-handling code can read
 * them without knowing this type.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.IotOrderVO;

import java.util.List;

/**
 * Iot支付订单列表
 */
public class IotOrderListRsp extends Rsp implements Rsp.ListRsp {

    public List<IotOrderVO> orders;

    /**
     * Returns a raw List because the class implements ListRsp without a type argument; it is the
     * same list object that getOrders returns.
     */
    @Override
    public List getList() {
        return orders;
    }

    public List<IotOrderVO> getOrders() {
        return orders;
    }

    public void setOrders(List<IotOrderVO> orders) {
        this.orders = orders;
    }
}
