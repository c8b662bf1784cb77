/*
 * Request for /community/lecture/get carrying one lecture id, answered with GetLectureRsp and
 * paired with the Tips.REQUEST hint. The constructor stores the id through setLectureId, and the
 * getter and setter let it be read or replaced later.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetLectureRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 讲座获取
 */
public class GetLectureReq extends Req {
    /**
     * 讲座id
     */
    public Integer lectureId;

    /**
     * A null lectureId is stored as null, since no check is made.
     */
    public GetLectureReq(Integer lectureId) {
        setLectureId(lectureId);
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public Integer getLectureId() {
        return lectureId;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return GetLectureRsp.class;
    }

    public void setLectureId(Integer lectureId) {
        this.lectureId = lectureId;
    }

    @Override
    public String getAction() {
        return "/community/lecture/get";
    }
}
