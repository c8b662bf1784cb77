/*
 * Returns one medical history record: its id, a list of history items and a separate helper list.
 * The two lists are set independently and nothing here links their entries, so any pairing between
 * them is left to the caller.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.MedicalHistoryHelper;
import com.talrenix.qianshanjy.model.MedicalHistoryListItem;

import java.util.List;

public class MedicalHistoryRsp extends Rsp {

    /** id */
    public int id;
    /**
     * 列表
     */
    public List<MedicalHistoryListItem> medicalHistoryDictExtList;

    /**
     * Has no initializer, so it stays null unless it is assigned or set.
     */
    public List<MedicalHistoryHelper> medicalHistoryHelper;

    public int getId() {
        return id;
    }

    public List<MedicalHistoryListItem> getMedicalHistoryDictExtList() {
        return medicalHistoryDictExtList;
    }

    public List<MedicalHistoryHelper> getMedicalHistoryHelper() {
        return medicalHistoryHelper;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMedicalHistoryDictExtList(List<MedicalHistoryListItem> medicalHistoryDictExtList) {
        this.medicalHistoryDictExtList = medicalHistoryDictExtList;
    }

    public void setMedicalHistoryHelper(List<MedicalHistoryHelper> medicalHistoryHelper) {
        this.medicalHistoryHelper = medicalHistoryHelper;
    }
}
