/*
 * Holds the reply to binding a device, carrying the id of the binding record and the number of
 * users bound to the device.
 */
package com.talrenix.qianshanjy.rsp;

public class BindDeviceRsp extends Rsp {
    public int id;//中间表ID
    /**
     * Both fields are primitive ints, so either one reads 0 when the reply omits it.
     */
    public int numbers;//设备绑定用户数

    public int getId() {
        return id;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setId(int id) {
        this.id = id;

    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }
}
