/*
 * Holds a text flag and two Integer ids, each a public field with plain accessors.
 */
package com.talrenix.qianshanjy.rsp;

public class GetCheckUnFinishRsp extends Rsp {

    //     "id":"556", //问诊信息id
    //      "inquiryId":"3", //问诊id
    //      "hasUnFinish":"Y" //是否有未完成的咨询

    public String hasUnFinish;

    public Integer id;

    public Integer inquiryId;

    public String getHasUnFinish() {
        return hasUnFinish;
    }

    public Integer getId() {
        return id;
    }

    public Integer getInquiryId() {
        return inquiryId;
    }

    public void setHasUnFinish(String hasUnFinish) {
        this.hasUnFinish = hasUnFinish;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInquiryId(Integer inquiryId) {
        this.inquiryId = inquiryId;
    }
}
