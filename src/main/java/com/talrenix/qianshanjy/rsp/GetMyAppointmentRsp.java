package com.talrenix.qianshanjy.rsp;

/**
 * Reply to booking an appointment: the id of the new order.
 */
public class GetMyAppointmentRsp extends Rsp {
    /**
     * An int, so it reads 0 when the reply leaves it out, rather than null.
     */
    public int orderId;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
