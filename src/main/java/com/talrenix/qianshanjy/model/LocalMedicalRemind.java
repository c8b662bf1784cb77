/*
 * Stores three nullable timestamps kept locally for a medication reminder.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class LocalMedicalRemind implements JsonInterface {
    /**
     * All three are boxed Longs that stay null until set, so callers must check before unboxing.
     */
    public Long time;
    public Long dialogShowTime;
    public Long firstShowTime;

    public Long getDialogShowTime() {
        return dialogShowTime;
    }

    public Long getFirstShowTime() {
        return firstShowTime;
    }

    public Long getTime() {
        return time;
    }

    public void setDialogShowTime(Long dialogShowTime) {
        this.dialogShowTime = dialogShowTime;
    }

    public void setFirstShowTime(Long firstShowTime) {
        this.firstShowTime = firstShowTime;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
