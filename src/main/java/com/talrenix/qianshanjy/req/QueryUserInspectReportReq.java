/*
 * Builds the paged read for "/medicalrecord/insectreport/query", filtered by a reportType string,
 * with the reply typed QueryUserInspectReportRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.QueryUserInspectReportRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * It alone among these requests declares Req.ListReq, so its page getters can be reached through
 * that interface.
 */
public class QueryUserInspectReportReq extends Req implements Req.ListReq {
    /**
     * With no constructor, all three fields start null until set; unlike the list requests above,
     * its size setter is named setPageSize.
     */
    public Integer pageNum;
    public Integer pageSize;
    public String reportType;

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Integer getPageNum() {
        return this.pageNum;
    }

    @Override
    public Integer getPageSize() {
        return this.pageSize;
    }

    public String getReportType() {
        return this.reportType;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return QueryUserInspectReportRsp.class;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    @Override
    public String getAction() {
        return "/medicalrecord/insectreport/query";
    }
}
