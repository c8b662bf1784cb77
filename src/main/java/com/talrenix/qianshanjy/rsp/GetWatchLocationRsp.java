/*
 * Carries one watch position fix: latitude, longitude, the day it belongs to and a flag telling
 * whether any position exists.
 */
package com.talrenix.qianshanjy.rsp;

public class GetWatchLocationRsp extends Rsp {

    /** 结束日期 yyyyMMdd 00:00:00000 */
    public Long logDate;
    /**
     * 数据状态 0：无此位置信息 1：有此位置信息 默认1
     */
    public int dataState;

    /**
     * Boxed, so it can be null. Check dataState first, because an unset int dataState reads 0,
     * which its comment gives as the no-position value.
     */
    public Double lat;

    public Double lng;

    public int getDataState() {
        return dataState;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Long getLogDate() {
        return logDate;
    }

    public void setDataState(int dataState) {
        this.dataState = dataState;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setLogDate(Long logDate) {
        this.logDate = logDate;
    }
}
