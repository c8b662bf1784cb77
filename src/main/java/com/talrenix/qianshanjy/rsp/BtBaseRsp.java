/*
 * Holds the error code and command value of a blood pressure Bluetooth message that is forwarded
 * to the server. It does not extend Rsp, unlike the other reply classes here, so it does not carry
 * Rsp's members.
 */
package com.talrenix.qianshanjy.rsp;

/***
 * 血压蓝牙转发给服务端的基类
 */
public class BtBaseRsp{
    /* 错误码 */
    public int errorCode;
    /* 指令 */
    public int command;

    public int getCommand() {
        return command;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
