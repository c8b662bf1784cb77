/*
 * Response carrying watch status: the last known longitude and latitude, a lag value, the firmware
 * version, the product name and a push flag.
 */
package com.talrenix.qianshanjy.rsp;

/**
 * lng and lat are Strings, so they must be parsed, as with Double.parseDouble, before any numeric
 * use. That parse throws on null or non-numeric text.
 */
public class GetWatchDataRsp extends Rsp {

    /**
     * 最后一次定位经度
     */
    public String lng;

    /**
     * 最后一次定位纬度
     */
    public String lat;

    /**
     * 滞后时间
     */
    public long lagDate;

    /**
     * 固件版本号
     */
    public String firmwareVersion;

    /**
     * 产品名称
     */
    public String productName;

    /**
     * 后台是否推送该手表消息
     */
    public int isSendMsg;

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * A primitive int, so an unset flag reads 0; no other codes are defined here.
     */
    public int getIsSendMsg() {
        return isSendMsg;
    }

    public long getLagDate() {
        return lagDate;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getProductName() {
        return productName;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setIsSendMsg(int isSendMsg) {
        this.isSendMsg = isSendMsg;
    }

    public void setLagDate(long lagDate) {
        this.lagDate = lagDate;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

}
