/*
 * Builds a paged read of "/community/lecture/list", sending pageNum and pageSize and typing the
 * reply as ListCommLectureRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.ListCommLectureRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * Its getPageNum and getPageSize match the signatures in Req.ListReq, but the class does not
 * declare that interface.
 */
public class ListCommLectureReq extends Req {
    /**
     * Boxed Integer, so a page number or size may be left null, unlike an int.
     */
    public Integer pageNum;
    public Integer pageSize;

    public ListCommLectureReq(Integer pageNum, Integer pageSize) {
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
        return ListCommLectureRsp.class;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSzie(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getAction() {
        return "/community/lecture/list";
    }
}
