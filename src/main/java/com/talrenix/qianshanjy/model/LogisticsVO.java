/*
 * Holds one step of a shipping track: when it happened and its description.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 物流信息
 */

public class LogisticsVO implements JsonInterface {
    /**
     * Kept as the raw string sent by the server, with no date parsing.
     */
    public String datetimes;// 描述发生的时间
    public String remark;//轨迹详细描述

    public String getDatetimes() {
        return datetimes;
    }

    public String getRemark() {
        return remark;
    }

    public void setDatetimes(String datetimes) {
        this.datetimes = datetimes;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
