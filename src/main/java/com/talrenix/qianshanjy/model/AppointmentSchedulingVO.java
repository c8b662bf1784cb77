/*
 * Describes one half-day slot of a doctor's schedule. It holds the ordered and checked times,
 * whether booking is open, the booking count, and the date, interval and weekday. It keeps all of
 * these as strings except the count. AppointmentSchedulingWholeDay holds one of these for the
 * morning and one for the afternoon.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 医生当天的日程表
 */

public class AppointmentSchedulingVO implements JsonInterface {
    public String orderedTime;
    public String checkedTime;
    /**
     * Availability is kept as a String and not a boolean, so callers must compare it against
     * whatever values the data source uses.
     */
    public String canAppointment;
    /**
     * A primitive int, so it reads as 0 when the value is never set.
     */
    public int appiontCount;
    public String appointmentDate;
    public String dayInterval;
    public String dayOfWeek;

    public int getAppiontCount() {
        return appiontCount;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getCanAppointment() {
        return canAppointment;
    }

    public String getCheckedTime() {
        return checkedTime;
    }

    public String getDayInterval() {
        return dayInterval;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getOrderedTime() {
        return orderedTime;
    }

    public void setAppiontCount(int appiontCount) {
        this.appiontCount = appiontCount;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public void setCanAppointment(String canAppointment) {
        this.canAppointment = canAppointment;
    }

    public void setCheckedTime(String checkedTime) {
        this.checkedTime = checkedTime;
    }

    public void setDayInterval(String dayInterval) {
        this.dayInterval = dayInterval;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setOrderedTime(String orderedTime) {
        this.orderedTime = orderedTime;
    }
}
