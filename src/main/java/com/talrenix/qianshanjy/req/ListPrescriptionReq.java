/*
 * Builds a paged read of "/prescription/list" that sends pageNum and pageSize and types the reply
 * as ListPrescriptionRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.ListPrescriptionRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * Like the other paged list requests here except QueryUserInspectReportReq, it does not declare
 * Req.ListReq.
 */
public class ListPrescriptionReq extends Req {
    public Integer pageNum;
    public Integer pageSize;

    /**
     * The page size is stored through setPageSzie, the only setter for that field.
     */
    public ListPrescriptionReq(Integer pageNum, Integer pageSize) {
        setPageNum(pageNum);
        setPageSzie(pageSize);
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public Integer getPageNum() {
        return this.pageNum;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return ListPrescriptionRsp.class;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSzie(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getAction() {
        return "/prescription/list";
    }
}
