/*
 * Holds the outcome of one measurement: sbp, dbp, heart rate, and a flag saying whether the heart
 * rate is normal. All fields are primitives with plain accessors.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * <p/>
 * 血压测量结果
 */
public class BpResult implements JsonInterface {

    /**
     * 舒张压
     */
    public int dbp;

    /**
     * 心跳
     */
    public int heartRate;

    /**
     * 心率是否正常
     */
    public boolean normalHeartRate;

    /**
     * 收缩压
     */
    public int sbp;

    public int getDbp() {
        return dbp;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getSbp() {
        return sbp;
    }

    /**
     * Because the flag is a boolean, its getter uses the is prefix, giving the pair
     * isNormalHeartRate and setNormalHeartRate. The flag is false until it is set.
     */
    public boolean isNormalHeartRate() {
        return normalHeartRate;
    }

    public void setDbp(int dbp) {
        this.dbp = dbp;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setNormalHeartRate(boolean normalHeartRate) {
        this.normalHeartRate = normalHeartRate;
    }

    public void setSbp(int sbp) {
        this.sbp = sbp;
    }
}
