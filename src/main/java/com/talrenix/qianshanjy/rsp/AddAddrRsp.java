/*
 * Holds the reply to adding a delivery address, carrying the new address id.
 */
package com.talrenix.qianshanjy.rsp;

public class AddAddrRsp extends Rsp {
    /* 用户收货地址ID*/
    public Integer expressId;

    public Integer getExpressId() {
        return expressId;
    }

    public void setExpressId(Integer expressId) {
        this.expressId = expressId;
    }
}
