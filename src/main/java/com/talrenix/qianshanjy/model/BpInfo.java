/*
 * Holds a single reading of dbp, sbp, heart rate and a long time. It has no error or state fields,
 * and every primitive field reads 0 until set.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class BpInfo implements JsonInterface {

    public int dbp;

    public int heartRate;

    public int sbp;

    public long time;

    public int getDbp() {
        return dbp;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getSbp() {
        return sbp;
    }

    public long getTime() {
        return time;
    }

    public void setDbp(int dbp) {
        this.dbp = dbp;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setSbp(int sbp) {
        this.sbp = sbp;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
