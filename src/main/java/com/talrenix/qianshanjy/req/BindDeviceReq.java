/*
 * Binds a device by a type string and a code at "/bloodPressure/bindDevice", with the Tips.BINDING
 * hint and BindDeviceRsp as response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.BindDeviceRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class BindDeviceReq extends Req {
    public String code;
    public String devType;

    /**
     * The only constructor, taking the device type before the code; both go through the setters.
     */
    public BindDeviceReq(String devType, String code) {
        setDevType(devType);
        setCode(code);
    }

    public String getCode() {
        return this.code;
    }

    public String getDevType() {
        return this.devType;
    }

    public String getHint() {
        return Tips.BINDING.getMsg();
    }

    public Class<? extends Rsp> getRspClass() {
        return BindDeviceRsp.class;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getAction() {
        return "/bloodPressure/bindDevice";
    }
}
