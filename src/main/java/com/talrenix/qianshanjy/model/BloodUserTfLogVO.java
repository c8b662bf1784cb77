package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * One 24-hour measurement log of the cuff: its id, the log code and its start and end times
 * (milliseconds).
 */
public class BloodUserTfLogVO implements JsonInterface {
    /**
     * Nothing here checks that endTime follows startTime or that tfCode is set; a log read from
     * data may have tfCode null and both times 0.
     */
    public int id;
    public String tfCode;
    public long startTime;
    public long endTime;

    public int getId() {
        return id;
    }

    public String getTfCode() {
        return tfCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTfCode(String tfCode) {
        this.tfCode = tfCode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
