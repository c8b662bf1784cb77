/*
 * Requests a single inquiry by the id passed to the constructor, with the standard hint, and names
 * getMyInquiryRsp as the response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.rsp.getMyInquiryRsp;

public class GetMyInquiryReq extends Req {

    public GetMyInquiryReq(Integer inquiryId) {
        this.inquiryId = inquiryId;
    }

    public Integer inquiryId;

    @Override
    public String getAction() {
        return "/inquiry/get";
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return getMyInquiryRsp.class;
    }


}
