/*
 * Builds a parameterless read for "/medicalrecord/usermedical/query" that shows the request tip,
 * types its reply as QueryUserMedicalInfoRsp and carries no fields of its own.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.QueryUserMedicalInfoRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class QueryUserMedicalInfoReq extends Req {
    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return QueryUserMedicalInfoRsp.class;
    }

    @Override
    public String getAction() {
        return "/medicalrecord/usermedical/query";
    }
}
