/*
 * Parameterless request for medical record examination data; it overrides getHint, getRspClass and
 * getAction to give the standard hint, GetMedRecExaminationRsp and the action path.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetMedRecExaminationRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetMedRecExaminationReq extends Req {

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return GetMedRecExaminationRsp.class;
    }

    @Override
    public String getAction() {
        return "/medicalrecord/examination/get";
    }

}
