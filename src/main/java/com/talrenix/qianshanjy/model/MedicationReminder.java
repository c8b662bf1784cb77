/*
 * Holds one reminder's title, time and text as public fields with plain accessors and no logic.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * A medication reminder carried by a push message: title, time and text.
 */
public class MedicationReminder implements JsonInterface {
    public String title;
    /**
     * The time is a string, so no parsing or time-zone handling happens in this class.
     */
    public String time;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
