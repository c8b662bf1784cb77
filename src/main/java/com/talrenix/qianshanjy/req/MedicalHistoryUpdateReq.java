/*
 * Builds the update for "/medicalrecord/medicalhisory/update", sending a list of
 * MedicalHistoryListItem entries with an int type. It is shown with the submit tip and answered
 * with the plain Rsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.model.MedicalHistoryListItem;
import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.List;

/**
 * Has only the default constructor, so dicts stays null and type stays 0 until the setters are
 * called.
 */
public class MedicalHistoryUpdateReq extends Req {
    public List<MedicalHistoryListItem> dicts;
    public int type;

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

    public int getType() {
        return this.type;
    }

    public void setDicts(List<MedicalHistoryListItem> dicts) {
        this.dicts = dicts;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getAction() {
        return "/medicalrecord/medicalhisory/update";
    }
}
