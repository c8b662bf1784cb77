/*
 * Holds one blood pressure reading: systolic and diastolic values, heart rate, source type, the
 * times, location, state, advice, and device error details. Some constructors build a reading from
 * raw values or from a BloodPressureRecordReq. Identity is defined by the readings and recordTime
 * rather than by any id, which lets BleRecordList drop repeated readings.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.req.BloodPressureRecordReq;
import com.talrenix.qianshanjy.utils.JsonInterface;

public class BloodPressureRecord implements JsonInterface {
    /**
     * 索引id
     */
    public Long indexId;
    /**
     * 记录id，服务器保存的记录唯一标识
     */
    public int id;
    /**
     * 收缩压
     */
    public int sbp;
    /**
     * 舒张压
     */
    public int dbp;
    /**
     * 心率
     */
    public int heartRate;
    /**
     * 数据来源类型: 0手机，1为体温枪，2为血压计
     */
    public int recordType;
    /**
     * 用户id
     */
    public int userId;
    /**
     * 监测时间,当recordType = 0 时monitorTime为0 测温时间,为毫秒数
     */
    public Long monitorTime;
    /**
     * 记录状态：0删除，1新增
     */
    public int state;
    /**
     * 血压响应的经度
     */
    public String lng;
    /**
     * 血压响应的维度
     */
    public String lat;
    /**
     * 记录血压时间毫秒数
     */
    public Long recordTime;
    /**
     * 健康建议
     */
    public String suggest;
    /**
     * 设备错误码:0:表示血压计只是工作中,跳过该字段
     */
    public Integer errorCode;
    /**
     * 错误码对应的错误信息
     */
    public String errorMsg;

    /**
     * Leaves every field at its default. The boxed fields, including recordTime, stay null.
     */
    public BloodPressureRecord() {
    }

    /**
     * Sets the measurement fields through the setters. The constructor leaves indexId, id, userId,
     * monitorTime, suggest and errorMsg unset.
     */
    public BloodPressureRecord(int sbp, int dbp, int heartRate, int recordType, Long recordTime, String lng, String lat, int state, Integer errorCode){
        setSbp(sbp);
        setDbp(dbp);
        setHeartRate(heartRate);
        setRecordType(recordType);
        setRecordTime(recordTime);
        setLng(lng);
        setLat(lat);
        setState(state);
        setErrorCode(errorCode);
    }


    /**
     * Copies the measurement fields from the request and forces state to 1. errorCode is not
     * copied and stays null.
     */
    public BloodPressureRecord(BloodPressureRecordReq req){
        setSbp(req.getSbp());
        setDbp(req.getDbp());
        setHeartRate(req.getHeartRate());
        setRecordType(req.getRecordType());
        setRecordTime(req.getRecordTime());
        setLat(req.getLat());
        setLng(req.getLng());
        setState(1);
    }

    /**
     * Assigns every field directly, without going through the setters.
     */
    public BloodPressureRecord(Long indexId, int id, int sbp, int dbp, int heartRate, int recordType, int userId, Long monitorTime, int state, String lng, String lat, Long recordTime, String suggest, Integer errorCode, String errorMsg) {
        this.indexId = indexId;
        this.id = id;
        this.sbp = sbp;
        this.dbp = dbp;
        this.heartRate = heartRate;
        this.recordType = recordType;
        this.userId = userId;
        this.monitorTime = monitorTime;
        this.state = state;
        this.lng = lng;
        this.lat = lat;
        this.recordTime = recordTime;
        this.suggest = suggest;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getDbp() {
        return dbp;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getId() {
        return id;
    }

    public Long getIndexId() {
        return indexId;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public Long getMonitorTime() {
        return monitorTime;
    }

    public Long getRecordTime() {
        return recordTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getSbp() {
        return sbp;
    }

    public int getState() {
        return state;
    }

    public String getSuggest() {
        return suggest;
    }

    public int getUserId() {
        return userId;
    }

    public void setDbp(int dbp) {
        this.dbp = dbp;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndexId(Long indexId) {
        this.indexId = indexId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMonitorTime(Long monitorTime) {
        this.monitorTime = monitorTime;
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

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Unboxes into the int field, so a null state cannot be stored and must not be passed.
     */
    public void setState(Integer state) {
        this.state = state;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj != null) {
            Class<?> other = obj.getClass();
            // Requires the exact runtime class, so subclasses never compare equal.
            if(BloodPressureRecord.class == other) {
                BloodPressureRecord rec = (BloodPressureRecord) obj;

                // Compares only sbp, dbp, heartRate, recordType and recordTime. Two records with
                // different id, indexId, userId or state are still equal when these match.
                if(this.sbp != rec.sbp)
                    return false;
                if(this.dbp != rec.dbp)
                    return false;
                if(this.heartRate != rec.heartRate)
                    return false;
                if(this.recordType != rec.recordType)
                    return false;
                // Calls equals on this record's recordTime, so this object must have a recordTime.
                // A null recordTime on the other record simply gives false.
                if(this.recordTime.equals(rec.recordTime) == false)
                    return false;

                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, in the same order, so equal records
        // hash alike. For example, with sbp 120, dbp 80, heartRate 70 and recordType 2, the value
        // is 120*31+80=3800, then 117870, then 3653972, which is then multiplied by 31 and added
        // to recordTime's hash. The int arithmetic wraps silently on overflow.
        int hashcode = sbp;
        hashcode = hashcode * 31 + dbp;
        hashcode = hashcode * 31 + heartRate;
        hashcode = hashcode * 31 + recordType;
        hashcode = hashcode * 31 + recordTime.hashCode();
        return hashcode;
    }

    @Override
    public String toString() {
        // Prints every field, including the ones equals ignores. BleRecordList includes this text
        // when it logs a dropped duplicate.
        return "BloodPressureRecord{" +
                "indexId=" + indexId +
                ", id=" + id +
                ", sbp=" + sbp +
                ", dbp=" + dbp +
                ", heartRate=" + heartRate +
                ", recordType=" + recordType +
                ", userId=" + userId +
                ", monitorTime=" + monitorTime +
                ", state=" + state +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", recordTime=" + recordTime +
                ", suggest='" + suggest + '\'' +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
