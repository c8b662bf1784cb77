/*
 * Holds one blood-pressure reading for "/bloodPressure/record": sbp and dbp values, a heart rate,
 * a record type, a record time and a position given as lng and lat strings. It uses the
 * Tips.SUBMIT hint and BloodPressureRecordRsp as response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.BloodPressureRecordRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class BloodPressureRecordReq extends Req {
    public int dbp;
    public int heartRate;
    public String lat;
    public String lng;
    /**
     * A boxed Long, so the time can be null, which is how the no-argument constructor leaves it.
     */
    public Long recordTime;
    public int recordType;
    public int sbp;

    /**
     * Leaves every int at 0 and the record time and both coordinates null until they are set.
     */
    public BloodPressureRecordReq() {}

    /**
     * The coordinates go in as lng then lat, the reverse of their declaration order; both are
     * Strings, so a swap would still compile.
     */
    public BloodPressureRecordReq(int sbp, int dbp, int heartRate, int recordType, Long recordTime, String lng, String lat) {
        setSbp(sbp);
        setDbp(dbp);
        setHeartRate(heartRate);
        setRecordType(recordType);
        setRecordTime(recordTime);
        setLng(lng);
        setLat(lat);
    }

    public int getDbp() {
        return this.dbp;
    }

    public int getHeartRate() {
        return this.heartRate;
    }

    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    public String getLat() {
        return this.lat;
    }

    public String getLng() {
        return this.lng;
    }

    public Long getRecordTime() {
        return this.recordTime;
    }

    public int getRecordType() {
        return this.recordType;
    }

    public Class<? extends Rsp> getRspClass() {
        return BloodPressureRecordRsp.class;
    }

    public int getSbp() {
        return this.sbp;
    }

    public void setDbp(int dbp) {
        this.dbp = dbp;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setRecordTime(Long recordTime) {
        this.recordTime = recordTime;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setSbp(int sbp) {
        this.sbp = sbp;
    }

    public String getAction() {
        return "/bloodPressure/record";
    }
}
