/*
 * Request object for the doctor-evaluation list endpoint. The caller builds it with page size and
 * number and then sets the doctor id. Its reply is read as EvaluationListRsp, and the Tips.REQUEST
 * loading hint shows while it runs.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.EvaluationListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * Pages through the evaluations of one doctor.
 * The action path is inferred from the requests of the same family (/inquiry/eva/add).
 */
public class EvaluationListReq extends Req implements Req.ListReq {
    public int doctorId;
    public Integer pageNum;
    public Integer pageSize;

    /**
     * pageNum arrives as an int and is boxed into the Integer field, so it is never null after
     * construction; doctorId stays 0 until setDoctorId is called.
     */
    public EvaluationListReq(Integer pageSize, int pageNum) {
        setPageSize(pageSize);
        setPageNum(pageNum);
    }

    @Override
    public String getAction() {
        return "/inquiry/eva/list";
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return EvaluationListRsp.class;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
