package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * A notification kept in the "notifications" preference until shown: its type ("1"
 * medication reminders, "2" medication push, others high risk) and its JSON data.
 */
public class NotificationMsg implements JsonInterface {
    /**
     * type is a string. Only "1" and "2" are named, and every other value counts as high risk.
     */
    public String type;
    /**
     * data is still JSON text, left for the reader of its type to parse.
     */
    public String data;

    public NotificationMsg() {
    }

    public NotificationMsg(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }
}
