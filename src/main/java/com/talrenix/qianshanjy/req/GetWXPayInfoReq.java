/*
 * Requests a unified pay order for an order code and an int type, both set via setters from the
 * constructor. It has the same fields as GetPayInfoReq but targets the wx pay action and expects
 * GetWXPayInfoRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetWXPayInfoRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetWXPayInfoReq extends Req {

    public GetWXPayInfoReq(String orderCode, int type) {
        this.setOrderCode(orderCode);
        this.setType(type);
    }

    public String orderCode; // 订单号
    /**
     * Passed on as any int, since no named values are defined in this class.
     */
    public int type;

    @Override
    public String getAction() {
        return "/pay/wx/pay/unifiedorder";
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public String getOrderCode() {
        return orderCode;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return GetWXPayInfoRsp.class;
    }

    public int getType() {
        return type;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setType(int type) {
        this.type = type;
    }

}
