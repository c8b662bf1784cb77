/*
 * Records one past medication reminder: its state, the dose time, the reminder time and the list
 * of medicines it covered.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.List;

public class HistoryDoseMedical implements JsonInterface {

    /**
     * Defaults to 0 when absent, which matches neither 1 nor 2.
     */
    public int state;//提醒状态 1:已服用，2:忽略
    public String doseTime;//服药时间
    public String remindTime;
    /**
     * Null when the JSON has no list; callers iterating it must check first.
     */
    public List<DoseMedical> doseMedicals;

    public List<DoseMedical> getDoseMedicals() {
        return doseMedicals;
    }

    public String getDoseTime() {
        return doseTime;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public int getState() {
        return state;
    }

    public void setDoseMedicals(List<DoseMedical> doseMedicals) {
        this.doseMedicals = doseMedicals;
    }

    public void setDoseTime(String doseTime) {
        this.doseTime = doseTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public void setState(int state) {
        this.state = state;
    }
}
