package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * Base of the push messages (HighRiskMsg, MedicationMsg): a title and a text.
 */
public class Msg implements JsonInterface {
    /**
     * The fields are public and not final, so subclasses and readers can set them directly.
     */
    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
