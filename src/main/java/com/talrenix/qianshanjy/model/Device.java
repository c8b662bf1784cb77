package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * A bound smart device as kept in the "smart_devices" preference: its type ("1" blood
 * pressure monitor, "2" watch, "3" GPRS monitor, as in FindDeviceRsp), its code and the user
 * number the monitor assigned.
 */
public class Device implements JsonInterface {
    /**
     * devType is a string code, so compare it with "1", "2" or "3" using equals, not ==.
     */
    public String devType;
    public String code;
    /**
     * numbers is 0 until the monitor's user number is set.
     */
    public int numbers;

    public String getDevType() {
        return devType;
    }

    public String getCode() {
        return code;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }
}
