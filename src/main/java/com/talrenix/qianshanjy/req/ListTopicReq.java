/*
 * Builds a paged read of "/community/topic/list" with pageNum and pageSize, whose reply is typed
 * ListTopicRsp and whose hint is the request tip.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.ListTopicRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class ListTopicReq extends Req {
    public Integer pageNum;
    public Integer pageSize;

    /**
     * Stores both values without checks; the size goes through setPageSzie, so a caller that
     * changes it later must use that name.
     */
    public ListTopicReq(Integer pageNum, Integer pageSize) {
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
        return ListTopicRsp.class;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSzie(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getAction() {
        return "/community/topic/list";
    }
}
