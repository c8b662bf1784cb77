/*
 * Holds the reply to adding a medical history entry, carrying the new entry's id.
 */
package com.talrenix.qianshanjy.rsp;

public class AddMedHistoryRsp extends Rsp {
    /* 病史id */
    public Integer medicalHistoryId;

    public Integer getMedicalHistoryId() {
        return medicalHistoryId;
    }

    public void setMedicalHistoryId(Integer medicalHistoryId) {
        this.medicalHistoryId = medicalHistoryId;
    }
}
