/*
 * Paged request for the inquiry-list endpoint, whose reply is read as GetInquiryListRsp; it
 * carries only page size and page number and shows the Tips.REQUEST loading hint while it runs.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetInquiryListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * Pages through the user's inquiry history.
 * The action path is inferred from the requests of the same family (/inquiry/...).
 */
public class GetInquiryListReq extends Req implements Req.ListReq {
    public Integer pageNum;
    public Integer pageSize;

    /**
     * pageSize is taken as an Integer and may be passed as null, while pageNum is an int boxed on
     * assignment, so that field always has a value after this runs.
     */
    public GetInquiryListReq(Integer pageSize, int pageNum) {
        setPageSize(pageSize);
        setPageNum(pageNum);
    }

    @Override
    public String getAction() {
        return "/inquiry/list";
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return GetInquiryListRsp.class;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
