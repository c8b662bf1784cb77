/*
 * Paged request for the collected-items list endpoint; its reply is read as GetMyCollectRsp, whose
 * list holds MyCollect entries, and the Tips.REQUEST loading hint shows while it runs.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetMyCollectRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * Pages through the user's collected community items.
 * The action path is inferred from the requests of the same family (/community/myarchives/del).
 */
public class GetMyCollectReq extends Req implements Req.ListReq {
    public Integer pageNum;
    public Integer pageSize;

    /**
     * The argument order is size first, then number; pageNum is an int boxed on assignment and is
     * never null afterwards, while pageSize may be passed as null.
     */
    public GetMyCollectReq(Integer pageSize, int pageNum) {
        setPageSize(pageSize);
        setPageNum(pageNum);
    }

    @Override
    public String getAction() {
        return "/community/myarchives/list";
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return GetMyCollectRsp.class;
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
