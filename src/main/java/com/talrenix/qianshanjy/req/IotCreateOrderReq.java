/*
 * Builds the request that creates an order for an IoT pay package at "/iot/createIotOrder". It
 * carries the package id, a code and a pay type, and expects an IotCreateOrderRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.IotCreateOrderRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class IotCreateOrderReq extends Req {
    public String code;
    public int iotPayPackageId;
    public int payType;

    /**
     * The two int arguments, iotPayPackageId and payType, sit apart with the String code between
     * them; no value is checked here, so 0 is stored as it is.
     */
    public IotCreateOrderReq(int iotPayPackageId, String code, int payType) {
        setIotPayPackageId(iotPayPackageId);
        setCode(code);
        setPayType(payType);
    }

    public String getCode() {
        return this.code;
    }

    @Override
    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    public int getIotPayPackageId() {
        return this.iotPayPackageId;
    }

    public int getPayType() {
        return this.payType;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return IotCreateOrderRsp.class;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIotPayPackageId(int iotPayPackageId) {
        this.iotPayPackageId = iotPayPackageId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    @Override
    public String getAction() {
        return "/iot/createIotOrder";
    }
}
