/*
 * Builds a parameterless request for "/iot/queryIotPayPackageInfos" whose reply is typed
 * IotPayPackageRsp; it carries no fields beyond what Req holds.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.IotPayPackageRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class IotPayPackageReq extends Req {
    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return IotPayPackageRsp.class;
    }

    @Override
    public String getAction() {
        return "/iot/queryIotPayPackageInfos";
    }
}
