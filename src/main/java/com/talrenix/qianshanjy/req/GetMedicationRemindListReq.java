/*
 * Requests one page of medication reminders. The constructor stores the page number and size in
 * public Integer fields, and the overrides name the action path, the standard hint and
 * GetMedicationRemindListRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetMedicationRemindListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetMedicationRemindListReq extends Req {

    /**
     * Both arguments are boxed Integers, so a null passes through to the fields unchecked.
     */
    public GetMedicationRemindListReq(Integer pageNum, Integer pageSize) {
        this.setPageNum(pageNum);
        this.setPageSzie(pageSize);
    }

    public Integer pageNum;
    public Integer pageSize;

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return GetMedicationRemindListRsp.class;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Writes pageSize despite its spelling, and the constructor relies on it to set the page size.
     */
    public void setPageSzie(Integer pageSzie) {
        this.pageSize = pageSzie;
    }

    @Override
    public String getAction() {
        return "/remind/dose/list";
    }

}
