package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * Cancels an appointment order.
 * The action path is inferred from the requests of the same family (/appointment/order/...).
 */
public class CancelAppointOrderReq extends Req {
    /**
     * orderId is 0 until it is set, and nothing here stops a request going out with 0.
     */
    public int orderId;

    @Override
    public String getAction() {
        return "/appointment/order/cancel";
    }

    @Override
    public String getHint() {
        // Uses the submit hint rather than the request one, as this call changes an order.
        return Tips.SUBMIT.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        // The reply is read as the plain Rsp, with no fields beyond it.
        return Rsp.class;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
