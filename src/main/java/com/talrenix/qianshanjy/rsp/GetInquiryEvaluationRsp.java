/*
 * Wraps a list of InquiryEvaluation items in the field doctorLabelDictList, read and written
 * unchanged through its getter and setter.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.InquiryEvaluation;

import java.util.List;

public class GetInquiryEvaluationRsp extends Rsp {

    public List<InquiryEvaluation> doctorLabelDictList;

    public List<InquiryEvaluation> getDoctorLabelDictList() {
        return doctorLabelDictList;
    }

    public void setDoctorLabelDictList(List<InquiryEvaluation> doctorLabelDictList) {
        this.doctorLabelDictList = doctorLabelDictList;
    }
}
