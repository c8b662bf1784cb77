/*
 * Holds a custom message: a type string, a data string, and a list of MedicationReminder entries.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.List;

/**
 * <p/>
 * 自定义消息内容
 */
public class CustomMessage implements JsonInterface {

    /**
     * 自定义消息类型
     */
    public String type;

    /**
     * 消息内容
     */
    public String data;

    /**
     * list is null until setList is called, and nothing here links it to type or data. Callers
     * should check it for null before iterating.
     */
    public List<MedicationReminder> list;

    public String getData() {
        return data;
    }

    public List<MedicationReminder> getList() {
        return list;
    }

    public String getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setList(List<MedicationReminder> list) {
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }

}
