/*
 * Builds a read request for "/iot/iotDeviceStatus" that sends one code and maps the reply to
 * IotDeviceStatusRsp, with the request tip as its hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.IotDeviceStatusRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class IotDeviceStatusReq extends Req {
    public String code;

    /**
     * A null code is stored unchanged.
     */
    public IotDeviceStatusReq(String code) {
        setCode(code);
    }

    public String getCode() {
        return this.code;
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return IotDeviceStatusRsp.class;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getAction() {
        return "/iot/iotDeviceStatus";
    }
}
