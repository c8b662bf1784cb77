/*
 * Builds a request for "/community/archiver/verify" with a community id and a type, replying with
 * IsCollectRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.IsCollectRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class IsCollectReq extends Req {
    public String communityId;
    public String type;

    /**
     * Assigns the fields directly because the class has no setters; either value may be null.
     */
    public IsCollectReq(String communityId, String type) {
        this.communityId = communityId;
        this.type = type;
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return IsCollectRsp.class;
    }

    @Override
    public String getAction() {
        return "/community/archiver/verify";
    }
}
