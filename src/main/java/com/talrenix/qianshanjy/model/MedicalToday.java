/*
 * Builds a flat list of today's reminders from the server-side shape. Each RemindMedical inside
 * each UserMedicalRemind becomes one UserTodayRemind. Each new entry copies the medicine name and
 * the current value of time. For that reason setTime must run before setUserMedicalRemind.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class MedicalToday implements JsonInterface {
    public List<UserTodayRemind> userMedicalRemind;

    public long time;

    public long getTime() {
        return time;
    }

    public List<UserTodayRemind> getUserMedicalRemind() {
        return userMedicalRemind;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Takes UserMedicalRemind items but stores UserTodayRemind items, replacing any earlier list.
     * For example, two reminders holding 2 and 3 medicines yield 5 entries in input order. A null
     * list, or a null getRemindMedicalVOs(), throws NullPointerException in the for-each loop.
     */
    public void setUserMedicalRemind(List<UserMedicalRemind> medicalRemind) {
        userMedicalRemind = new ArrayList<UserTodayRemind>();
        for (UserMedicalRemind umr : medicalRemind) {
            for (RemindMedical rM : umr.getRemindMedicalVOs()) {
                UserTodayRemind utr = new UserTodayRemind();
                utr.setName(rM.getName());
                // Reads time when the entry is built, so a later setTime does not update entries
                // already created.
                utr.setTime(time);
                userMedicalRemind.add(utr);
            }
        }
    }
}
