/*
 * Paged request for /appointment/doctor/list with GetDoctorInfoRsp as its reply type. The
 * constructor sets only pageSize; doctorType and pageNum start as null and are filled through
 * their setters when needed.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetDoctorInfoRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetDoctorListReq extends Req {
    /**
     * 医生类型
     */
    public String doctorType;
    /**
     * 第几页
     */
    public Integer pageNum;
    /**
     * 每页条数
     */
    public Integer pageSize;

    /**
     * For example, new GetDoctorListReq(10) gives pageSize 10 and leaves pageNum and doctorType
     * null until setPageNum or setDoctorType is called.
     */
    public GetDoctorListReq(Integer pageSize) {
        setPageSize(pageSize);
    }

    public String getDoctorType() {
        return doctorType;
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
        return GetDoctorInfoRsp.class;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getAction() {
        return "/appointment/doctor/list";
    }

}
