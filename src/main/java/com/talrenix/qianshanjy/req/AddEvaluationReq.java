/*
 * Holds an evaluation for one inquiry: a satisfaction string, a list of label ids and free text,
 * sent under "/inquiry/eva/add" with AddEvaluationRsp as the response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.AddEvaluationRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.ArrayList;

/**
 * With no declared constructor, every field starts null and must be filled through the setters or
 * the public fields.
 */
public class AddEvaluationReq extends Req {
    public String customContent;
    /**
     * A boxed Integer, so it can stay null, unlike the int ids in the sibling requests.
     */
    public Integer inquiryId;
    public ArrayList<Integer> labels;
    public String satisfaction;

    public String getCustomContent() {
        return this.customContent;
    }

    public Integer getInquiryId() {
        return this.inquiryId;
    }

    public ArrayList<Integer> getLabels() {
        return this.labels;
    }

    public Class<? extends Rsp> getRspClass() {
        return AddEvaluationRsp.class;
    }

    public String getSatisfaction() {
        return this.satisfaction;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public void setInquiryId(Integer inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setLabels(ArrayList<Integer> labels) {
        this.labels = labels;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getAction() {
        return "/inquiry/eva/add";
    }
}
