/*
 * Adds reminder data to the fields inherited from Msg: a local time, the list of medication names,
 * a reminder id and a reminder time. Every field here is a wrapper or reference and is null until
 * set.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.List;

@SuppressWarnings("all")
public class MedicationMsg extends Msg implements JsonInterface {
    /**
     * A Long, so it may be null; unboxing a missing value to long throws NullPointerException.
     */
    public Long localTime;
    /**
     * The setter stores the caller's list itself. Later additions or removals made on that list
     * show up here.
     */
    public List<String> medicationList;
    public Long remindId;
    /**
     * The reminder time is text, while localTime is a number, so the two are not directly
     * comparable.
     */
    public String remindTime;

    public Long getLocalTime() {
        return localTime;
    }

    public List<String> getMedicationList() {
        return medicationList;
    }

    public Long getRemindId() {
        return remindId;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setLocalTime(Long localTime) {
        this.localTime = localTime;
    }

    public void setMedicationList(List<String> medicationList) {
        this.medicationList = medicationList;
    }

    public void setRemindId(Long remindId) {
        this.remindId = remindId;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }
}
