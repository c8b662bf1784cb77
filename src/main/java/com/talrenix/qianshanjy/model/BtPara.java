/*
 * Holds three intervals, each as start hour, end hour and gap strings. It also holds a cut-off
 * moment split into year, month, day, hour and minute strings, plus a userFlag. getEndMillTime
 * joins the cut-off parts into one date text and parses it to milliseconds. getStartMillTime and
 * isClosed both depend on that value. toString prints the intervals and the raw cut-off parts
 * without parsing anything.
 */
package com.talrenix.qianshanjy.model;

import app.util.DateUtils;

public class BtPara {
    /**
     * The interval fields stay as text and are never parsed in this class; only their getters and
     * toString read them.
     */
    public String firstStartHour;
    public String firstGap;
    public String firstEndHour;

    public String secondStartHour;
    public String secondGap;
    public String secondEndHour;

    public String thirdStartHour;
    public String thirdGap;
    public String thirdEndHour;

    /**
     * All cut-off parts must be set before calling getStartMillTime or isClosed, because
     * getEndMillTime concatenates them. A null part becomes the text null inside the date string.
     */
    public String month;
    public String day;
    public String hour;
    public String minute;
    public String year;

    public int userFlag;

    public String getDay() {
        return day;
    }

    public String getFirstEndHour() {
        return firstEndHour;
    }

    public String getFirstGap() {
        return firstGap;
    }

    public String getFirstStartHour() {
        return firstStartHour;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getMonth() {
        return month;
    }

    public String getSecondEndHour() {
        return secondEndHour;
    }

    public String getSecondGap() {
        return secondGap;
    }

    public String getSecondStartHour() {
        return secondStartHour;
    }

    /**
     * The start is exactly one day, 86400000 ms, before the cut-off. A cut-off at 12:00 gives a
     * start at 12:00 on the previous day.
     */
    public long getStartMillTime() {
        return getEndMillTime() - 86400000l;
    }

    public String getThirdEndHour() {
        return thirdEndHour;
    }

    public String getThirdGap() {
        return thirdGap;
    }

    public String getThirdStartHour() {
        return thirdStartHour;
    }

    public int getUserFlag() {
        return userFlag;
    }

    public String getYear() {
        return year;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setFirstEndHour(String firstEndHour) {
        this.firstEndHour = firstEndHour;
    }

    public void setFirstGap(String firstGap) {
        this.firstGap = firstGap;
    }

    public void setFirstStartHour(String firstStartHour) {
        this.firstStartHour = firstStartHour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setSecondEndHour(String secondEndHour) {
        this.secondEndHour = secondEndHour;
    }

    public void setSecondGap(String secondGap) {
        this.secondGap = secondGap;
    }

    public void setSecondStartHour(String secondStartHour) {
        this.secondStartHour = secondStartHour;
    }

    public void setThirdEndHour(String thirdEndHour) {
        this.thirdEndHour = thirdEndHour;
    }

    public void setThirdGap(String thirdGap) {
        this.thirdGap = thirdGap;
    }

    public void setThirdStartHour(String thirdStartHour) {
        this.thirdStartHour = thirdStartHour;
    }

    public void setUserFlag(int userFlag) {
        this.userFlag = userFlag;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * The literal FF in any cut-off part counts as closed, compared ignoring case. Otherwise the
     * cut-off is parsed, and the period is closed once it is at or before the current time. The FF
     * checks come first and short-circuit, so parsing never runs when any part is FF.
     */
    public boolean isClosed() {
        return "FF".equalsIgnoreCase(year) ||
                "FF".equalsIgnoreCase(month) ||
                "FF".equalsIgnoreCase(day) ||
                "FF".equalsIgnoreCase(hour) ||
                "FF".equalsIgnoreCase(minute) ||
                getEndMillTime() <= System.currentTimeMillis();
    }

    /**
     * Prefixes 20 to the year before joining the parts. For example, year 24, month 03, day 15,
     * hour 08 and minute 30 produce the text 2024/03/15 08:30, which is passed to
     * DateUtils.parseToMillis with the pattern yy/MM/dd HH:mm.
     */
    private long getEndMillTime() {
        return DateUtils.parseToMillis("20" + year + "/" + month + "/" + day + " " + hour + ":" + minute, "yy/MM/dd HH:mm");
    }

    /**
     * Joins year, month and day with no separators, so the example above prints as 240315 08:30.
     * It reads no millisecond value, so it still works when some parts are FF.
     */
    @Override
    public String toString() {
        return "First Interval: " + getFirstStartHour() + "-" + getFirstEndHour() + "-" + getFirstGap() +
                "\nSecond Interval: " + getSecondStartHour() + "-" + getSecondEndHour() + "-" + getSecondGap() +
                "\nThird Interval: " + getThirdStartHour() + "-" + getThirdEndHour() + "-" + getThirdGap() +
                "\nDead Time: " + getYear() + getMonth() + getDay() + " " + getHour() + ":" + getMinute();
    }
}
