package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetSleepListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * Pages through the sleep records of the watch.
 * The action path is inferred from the requests of the same family (/bloodPressure/sleep/get, /bloodPressure/sport/list/V1).
 */
public class GetSleepListReq extends Req implements Req.ListReq {
    /**
     * Stays null after construction until setPageNum is called, because the constructor sets only
     * the page size.
     */
    public Integer pageNum;
    public Integer pageSize;

    /**
     * Only the page size is fixed here. The caller must set pageNum before sending, or it goes out
     * null.
     */
    public GetSleepListReq(Integer pageSize) {
        setPageSize(pageSize);
    }

    @Override
    public String getAction() {
        return "/bloodPressure/sleep/list";
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return GetSleepListRsp.class;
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
