/*
 * Bundles the current IoT device with the payment packages offered for it, so one response feeds
 * both the device details and the package choice. Both fields start null and are filled only by
 * their setters or by direct assignment.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.IotDeviceVO;
import com.talrenix.qianshanjy.model.IotPayPackageVO;

import java.util.List;

/**
 * 当前设备与套餐列表
 */
public class IotPayPackageRsp extends Rsp {

    public IotDeviceVO iotDeviceVO;

    public List<IotPayPackageVO> payPackages;

    public IotDeviceVO getIotDeviceVO() {
        return iotDeviceVO;
    }

    public List<IotPayPackageVO> getPayPackages() {
        return payPackages;
    }

    public void setIotDeviceVO(IotDeviceVO iotDeviceVO) {
        this.iotDeviceVO = iotDeviceVO;
    }

    public void setPayPackages(List<IotPayPackageVO> payPackages) {
        this.payPackages = payPackages;
    }
}
