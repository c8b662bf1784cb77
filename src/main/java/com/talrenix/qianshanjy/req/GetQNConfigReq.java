package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetQNConfigRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * Fetches the Qiniu upload configuration (token, image domain, path) for chat images.
 * The action path is inferred from the requests of the same family (/im/...).
 */
public class GetQNConfigReq extends Req {

    /**
     * Has no fields of its own, so the request carries nothing beyond what Req itself adds.
     */
    @Override
    public String getAction() {
        return "/im/qiniu/config/get";
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return GetQNConfigRsp.class;
    }
}
