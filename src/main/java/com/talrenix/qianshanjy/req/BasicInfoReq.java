/*
 * Holds no fields, only the path "/medicalrecord/medical/basicinfo", the Tips.REQUEST hint and
 * BasicInfoRsp as response class, so every instance behaves the same.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.BasicInfoRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class BasicInfoReq extends Req {
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public Class<? extends Rsp> getRspClass() {
        return BasicInfoRsp.class;
    }

    public String getAction() {
        return "/medicalrecord/medical/basicinfo";
    }
}
