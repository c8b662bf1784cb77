/*
 * Sends two lists together to "/bloodPressure/record/batch/v1", one of RecordsV1 entries and one
 * of BloodTfVO entries, with the Tips.SUBMIT hint and the base Rsp as response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.model.BloodTfVO;
import com.talrenix.qianshanjy.model.RecordsV1;
import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.List;

/**
 * No constructor is declared, so both lists start null and are filled through setRecords and
 * setTfs, each keeping the caller's list by reference.
 */
public class BloodRecordBatchV1Req extends Req {
    public List<RecordsV1> records;
    public List<BloodTfVO> tfs;

    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    public List<RecordsV1> getRecords() {
        return this.records;
    }

    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    public List<BloodTfVO> getTfs() {
        return this.tfs;
    }

    public void setRecords(List<RecordsV1> records) {
        this.records = records;
    }

    public void setTfs(List<BloodTfVO> tfs) {
        this.tfs = tfs;
    }

    public String getAction() {
        return "/bloodPressure/record/batch/v1";
    }
}
