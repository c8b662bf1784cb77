/*
 * Wraps a list of blood pressure records as the body of a save request.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.List;

/**
 * 保存血压记录请求列表参数
 */

public class BloodPressureRecordReqData implements JsonInterface {

    public List<BloodPressureRecord> records;

    public List<BloodPressureRecord> getRecords() {
        return records;
    }

    public void setRecords(List<BloodPressureRecord> records) {
        this.records = records;
    }
}
