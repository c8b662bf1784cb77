/*
 * Builds a parameterless read for "/remind/user/query" that shows the request tip and types its
 * reply as QueryUserRemindRsp, with no fields of its own.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.QueryUserRemindRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class QueryUserRemindReq extends Req {
    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return QueryUserRemindRsp.class;
    }

    @Override
    public String getAction() {
        return "/remind/user/query";
    }
}
