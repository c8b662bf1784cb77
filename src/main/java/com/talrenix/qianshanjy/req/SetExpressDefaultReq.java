/*
 * Builds the submit request for "/mall/order/express/default" that sends a single int expressId
 * and expects only the plain Rsp reply.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class SetExpressDefaultReq extends Req {
    public int expressId;

    /**
     * Any int, including 0 or a negative, is stored without a check.
     */
    public SetExpressDefaultReq(int expressId) {
        setExpressId(expressId);
    }

    public int getExpressId() {
        return this.expressId;
    }

    @Override
    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    public void setExpressId(int expressId) {
        this.expressId = expressId;
    }

    @Override
    public String getAction() {
        return "/mall/order/express/default";
    }
}
