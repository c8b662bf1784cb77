/*
 * Combines a doctor's morning and afternoon slots into one day, along with the date and weekday
 * strings. It caches a month-day form of the date, which is computed on first read. The date
 * setter clears that cache, so the next read rebuilds it from the new date.
 */
package com.talrenix.qianshanjy.model;

import android.text.TextUtils;

import com.talrenix.qianshanjy.utils.JsonInterface;

import app.util.DateUtils;

/**
 * 医生整天的日程数据,包含上下午
 */

public class AppointmentSchedulingWholeDay implements JsonInterface {
    //上午排班情况
    public AppointmentSchedulingVO amVo;
    //下午排班情况
    public AppointmentSchedulingVO pmVo;
    //预约时间
    public String appointmentDate;
    //星期
    public String dayOfWeek;

    /**
     * Caches the date without its year. The field stays null or empty until the getter below fills
     * it in.
     */
    public String appointDataWhitoutYear;

    public String getAppointDataWhitoutYear() {
        // The value is computed lazily. If the conversion gives back an empty string, the check is
        // true again and the conversion runs on every call.
        if (TextUtils.isEmpty(appointDataWhitoutYear)) {
            appointDataWhitoutYear = DateUtils.convertToMonthDay(appointmentDate);
        }
        return appointDataWhitoutYear;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public AppointmentSchedulingVO getAmVo() {
        return amVo;
    }

    public AppointmentSchedulingVO getPmVo() {
        return pmVo;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setAmVo(AppointmentSchedulingVO amVo) {
        this.amVo = amVo;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
        // Clears the cache so it cannot keep the old date. If appointmentDate is assigned
        // directly, bypassing this setter, the cached value goes stale.
        appointDataWhitoutYear = null;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setPmVo(AppointmentSchedulingVO pmVo) {
        this.pmVo = pmVo;
    }
}
