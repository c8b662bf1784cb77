/*
 * Carries a list of inquiry records and a user id. It implements Rsp.ListRsp with
 * DoctorInquiryRecord as its type argument, so generic list code can read the records through
 * getList.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.DoctorInquiryRecord;

import java.util.List;

public class GetInquiryListRsp extends Rsp implements Rsp.ListRsp<DoctorInquiryRecord> {

	public List<DoctorInquiryRecord> list;

    public Integer userId;

    @Override
    public List<DoctorInquiryRecord> getList() {
        return this.list;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setList(List<DoctorInquiryRecord> list) {
        this.list = list;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
