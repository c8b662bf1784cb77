package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.IotOrderListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * Pages through the recharge orders of the GPRS device, 10 a page (the page size the
 * recharge history screen counts with).
 * The action path is inferred from the requests of the same family (/iot/...).
 */
public class IotOrderListReq extends Req implements Req.ListReq {
    public Integer pageNum;
    public Integer pageSize;

    /**
     * The page size is fixed at 10, the size the recharge history screen counts pages with.
     * Changing it here breaks that count unless the screen changes too.
     */
    public IotOrderListReq(Integer pageNum) {
        setPageNum(pageNum);
        setPageSize(10);
    }

    @Override
    public String getAction() {
        return "/iot/queryIotOrders";
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return IotOrderListRsp.class;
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
