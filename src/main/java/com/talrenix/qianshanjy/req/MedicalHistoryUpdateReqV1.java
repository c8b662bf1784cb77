/*
 * Builds the update for "/medicalrecord/medicalhisory/update/V1". It differs from
 * MedicalHistoryUpdateReq only in its action and in carrying the item list without a type field.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.model.MedicalHistoryListItem;
import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.List;

/**
 * With only the default constructor, dicts is null until setDicts runs.
 */
public class MedicalHistoryUpdateReqV1 extends Req {
    public List<MedicalHistoryListItem> dicts;

    public List<MedicalHistoryListItem> getDicts() {
        return this.dicts;
    }

    @Override
    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    public void setDicts(List<MedicalHistoryListItem> dicts) {
        this.dicts = dicts;
    }

    @Override
    public String getAction() {
        return "/medicalrecord/medicalhisory/update/V1";
    }
}
