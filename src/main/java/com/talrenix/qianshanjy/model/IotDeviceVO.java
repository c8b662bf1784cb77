package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * The family-doctor GPRS device of the user and the end of its paid service.
 */
public class IotDeviceVO implements JsonInterface {
    public String code;
    public long endTime;

    public String getCode() {
        return code;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * The service has expired once its end time (milliseconds) lies in the past.
     */
    public boolean isExpire() {
        // An endTime of 0, the default, is always in the past, so a device with no end time counts
        // as expired. An end time equal to now does not yet count.
        return endTime < System.currentTimeMillis();
    }
}
