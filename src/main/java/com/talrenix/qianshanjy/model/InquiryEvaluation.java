package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * An evaluation label that can be picked when rating an inquiry; labelCategory "0", "1" or
 * "2" groups it.
 */
public class InquiryEvaluation implements JsonInterface {
    /**
     * id is an Integer and may be null.
     */
    public Integer id;
    /**
     * The category is a string, so compare "0", "1" and "2" with equals. Any other value falls in
     * no group.
     */
    public String labelCategory;
    public String content;

    public Integer getId() {
        return id;
    }

    public String getLabelCategory() {
        return labelCategory;
    }

    public String getContent() {
        return content;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLabelCategory(String labelCategory) {
        this.labelCategory = labelCategory;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
