/*
 * Holds one patient evaluation of a doctor as public fields with plain accessors and no logic: who
 * wrote it, their picture, the text, the satisfaction value, when it was made and its labels.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;
import java.util.List;

/**
 * A patient's evaluation of a doctor, as listed on the doctor's page.
 */
public class Evaluation implements JsonInterface {
    public String name;
    public String headPicture;
    public String content;
    public String satisfaction;
    /**
     * Kept as a long and reads 0 when unset; no format or unit is applied here.
     */
    public long createTime;
    /**
     * Not initialised, so it is null until set rather than an empty list; callers must check it
     * before iterating.
     */
    public List<String> labelList;

    public String getName() {
        return name;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public String getContent() {
        return content;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }
}
