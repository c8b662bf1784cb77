/*
 * Pairs an error code with a BtElectric level.
 */
package com.talrenix.qianshanjy.model;

public class BtVoltage {


    public int errorCode;
    public BtElectric electric;

    public BtElectric getElectric() {
        return electric;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setElectric(BtElectric electric) {
        this.electric = electric;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Dereferences electric, so it throws NullPointerException when no level was set.
     */
    @Override
    public String toString() {
        return "errorCode: " + getErrorCode() + "\nelectric: " + getElectric().getLevel();
    }
}
