/*
 * Sends the id of one medical history entry to the /medicalhistory/del action, with the base Rsp
 * as its reply type.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 删除我的病历
 *
 */
public class DelMedHistoryReq extends Req {
    public int medicalHistoryId;

    /**
     * The id is a primitive int, so it can't be null, and zero is stored like any other value.
     */
    public DelMedHistoryReq(int medicalHistoryId) {
        this.setMedicalHistoryId(medicalHistoryId);
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public String getAction() {
        return "/medicalhistory/del";
    }

    public int getMedicalHistoryId() {
        return medicalHistoryId;
    }

    public void setMedicalHistoryId(int medicalHistoryId) {
        this.medicalHistoryId = medicalHistoryId;
    }
}
