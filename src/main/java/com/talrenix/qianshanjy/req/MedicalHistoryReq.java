/*
 * Builds the read for "/medicalrecord/medicalhisory/query", typed to MedicalHistoryRsp; with no
 * getHint override it keeps the null hint from Req.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.MedicalHistoryRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class MedicalHistoryReq extends Req {
    @Override
    public Class<? extends Rsp> getRspClass() {
        return MedicalHistoryRsp.class;
    }

    @Override
    public String getAction() {
        return "/medicalrecord/medicalhisory/query";
    }
}
