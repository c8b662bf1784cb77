/*
 * Paged request for /appointment/order/list, answered with GetAppointmentOrderListRsp. Both paging
 * fields are boxed Integers, filled through setPageNum and setPageSzie by the two constructors.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetAppointmentOrderListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetAppointmentOrderListReq extends Req {

    /**
     * 第几页
     */
    public Integer pageNum;
    /**
     * 每页条数
     */
    public Integer pageSize;

    /**
     * Sets only the page size. For example, new GetAppointmentOrderListReq(10) leaves pageNum null
     * and pageSize 10 until setPageNum is called.
     */
    public GetAppointmentOrderListReq(int pageSize) {
        setPageSzie(pageSize);
    }

    /**
     * Either argument may be null, because both are passed on as Integer without checks.
     */
    public GetAppointmentOrderListReq(Integer pageNum, Integer pageSize) {
        setPageNum(pageNum);
        setPageSzie(pageSize);
    }

    @Override
    public String getAction() {
        return "/appointment/order/list";
    }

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
        return GetAppointmentOrderListRsp.class;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSzie(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
