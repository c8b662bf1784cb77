/*
 * Response carrying the list of medical examination entries for a record; the list is null until
 * set.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.MedicalExaminationInfo;

import java.util.List;

public class GetMedRecExaminationRsp extends Rsp {

    public List<MedicalExaminationInfo> list;

    public List<MedicalExaminationInfo> getList() {
        return list;
    }

    public void setList(List<MedicalExaminationInfo> list) {
        this.list = list;
    }
}
