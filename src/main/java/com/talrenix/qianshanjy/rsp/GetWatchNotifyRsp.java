/*
 * Returns a watch's measuring setting and its list of scheduled measure times. The setting is a
 * String, so compare it with text codes such as "0", not with ints.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.WearMeasureTimeTVO;

import java.util.List;

/**
 *
 * 是否测量 0：定时测量 1：精准测量 2：暂停测量
 *
 */
public class GetWatchNotifyRsp extends Rsp {


    /**
     * 是否禁用手表
     */
    public String isMeasure;

    /**
     * Has no initializer, so it stays null unless it is set; check it before iterating.
     */
    public List<WearMeasureTimeTVO> wearMeasureTimes;

    public String getIsMeasure() {
        return isMeasure;
    }

    public List<WearMeasureTimeTVO> getWearMeasureTimes() {
        return wearMeasureTimes;
    }

    public void setIsMeasure(String isMeasure) {
        this.isMeasure = isMeasure;
    }

    public void setWearMeasureTimes(List<WearMeasureTimeTVO> wearMeasureTimes) {
        this.wearMeasureTimes = wearMeasureTimes;
    }
}
