/*
 * Wraps one IoT device record. The field has no initializer, so a response without a device reads
 * it as null.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.IotDeviceVO;

/**
 * 当前家庭医生已有设备状态
 */
public class IotDeviceStatusRsp extends Rsp {

    public IotDeviceVO iotDeviceVO;

    public IotDeviceVO getIotDeviceVO() {
        return iotDeviceVO;
    }

    public void setIotDeviceVO(IotDeviceVO iotDeviceVO) {
        this.iotDeviceVO = iotDeviceVO;
    }
}
