/*
 * Request for a single appointment order at /appointment/order/get, with
 * GetAppointmentOrderInfoRep as its reply type.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetAppointmentOrderInfoRep;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetAppointmentOrderInfoReq extends Req {
    /**
     * 预约id
     */
    public int orderId;

    @Override
    public String getAction() {
        return "/appointment/order/get";
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();

    }

    public int getOrderId() {
        return orderId;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return GetAppointmentOrderInfoRep.class;
    }

    /**
     * No constructor sets the id, so orderId keeps the int default 0 unless this is called.
     */
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
