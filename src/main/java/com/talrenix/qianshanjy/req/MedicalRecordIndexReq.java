/*
 * Builds a parameterless read for "/medicalrecord/medical/index" with the request tip as hint and
 * the reply typed MedicalRecordIndexRsp; it holds no fields of its own.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.MedicalRecordIndexRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class MedicalRecordIndexReq extends Req {
    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return MedicalRecordIndexRsp.class;
    }

    @Override
    public String getAction() {
        return "/medicalrecord/medical/index";
    }
}
