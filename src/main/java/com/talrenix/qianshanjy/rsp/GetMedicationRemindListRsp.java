/*
 * Response for the medication reminder view: the time of the next dose, the reminders in progress
 * and past reminders. Each is held in its own public field with plain accessors.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.DoseMedical;
import com.talrenix.qianshanjy.model.HistoryDoseMedical;

import java.util.List;

public class GetMedicationRemindListRsp extends Rsp {
    /**
     * 下次用药时间
     */
    public String nextDoseTime;

    /**
     * 进行中的用药提醒详情
     */
    public List<DoseMedical> doseMedicals;

    /**
     * 历史用药提醒
     */
    public List<HistoryDoseMedical> historyDoseMedicals;

    public List<DoseMedical> getDoseMedicals() {
        return doseMedicals;
    }

    public List<HistoryDoseMedical> getHistoryDoseMedicals() {
        return historyDoseMedicals;
    }

    /**
     * The next dose time arrives as text and is not parsed here; its format is whatever was
     * received.
     */
    public String getNextDoseTime() {
        return nextDoseTime;
    }

    public void setDoseMedicals(List<DoseMedical> doseMedicals) {
        this.doseMedicals = doseMedicals;
    }

    public void setHistoryDoseMedicals(List<HistoryDoseMedical> historyDoseMedicals) {
        this.historyDoseMedicals = historyDoseMedicals;
    }

    public void setNextDoseTime(String nextDoseTime) {
        this.nextDoseTime = nextDoseTime;
    }
}
