/*
 * Sends a list of BloodRecords to "/bloodPressure/record/batch" with the Tips.SUBMIT hint;
 * getRspClass names AddAddrRsp as the response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.model.BloodRecords;
import com.talrenix.qianshanjy.rsp.AddAddrRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.List;

public class BloodRecordBatchReq extends Req {
    public List<BloodRecords> records;

    /**
     * The only constructor; it keeps the caller's list by reference, so later changes to that list
     * show in the request.
     */
    public BloodRecordBatchReq(List<BloodRecords> records) {
        setRecords(records);
    }

    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    public List<BloodRecords> getRecords() {
        return this.records;
    }

    public Class<? extends Rsp> getRspClass() {
        return AddAddrRsp.class;
    }

    public void setRecords(List<BloodRecords> records) {
        this.records = records;
    }

    public String getAction() {
        return "/bloodPressure/record/batch";
    }
}
