/*
 * Response carrying a list of orders and a count of unpaid orders.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.Order;

import java.util.List;

public class GetOrderListRsp extends Rsp  {

    public Integer noPayCounts;



    public List<Order> orders;

    /**
     * getList and setList read and write the orders field, so the accessor names differ from the
     * field name.
     */
    public List<Order> getList() {
        return orders;
    }

    public Integer getNoPayCounts() {
        return noPayCounts;
    }

    public void setList(List<Order> orders) {
        this.orders = orders;
    }

    public void setNoPayCounts(Integer noPayCounts) {
        this.noPayCounts = noPayCounts;
    }
}
