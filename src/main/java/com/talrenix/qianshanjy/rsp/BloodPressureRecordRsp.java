/*
 * Holds the reply to recording a blood pressure reading, carrying a status value and a text
 * suggestion.
 */
package com.talrenix.qianshanjy.rsp;

public class BloodPressureRecordRsp extends Rsp {
    /* 血压状态 */
    public int sort;
    /* 建议 */
    public String suggest;

    public int getSort() {
        return sort;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }
}
