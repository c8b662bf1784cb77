/*
 * Holds one stored reading: sbp, dbp, heart rate, an error code, a total count, a userFlag, and
 * its time split into string parts with the year in two pieces. getBloodPressureRecord turns it
 * into a BloodPressureRecord. In doing so it adds the location held in BaseActivity when one is
 * present and parses the time parts into milliseconds. toString gives a short text dump for
 * logging.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.ui.BaseActivity;

import app.util.DateUtils;
import app.util.Logger;

public class BtRecord {
    public int totalNum;
    public int errorCode;
    public int sbp;
    public int dbp;
    public int heartRate;
    /**
     * The year is split into two strings that are joined year1 then year2; for example, 20 and 24
     * give 2024.
     */
    public String year1;
    public String year2;
    public String month;
    public String day;
    public String hour;
    public String minute;
    public String second;
    public int userFlag;

    public String getDay() {
        return day;
    }

    public int getDbp() {
        return dbp;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHeartRate() {
        return heartRate;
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

    public int getSbp() {
        return sbp;
    }

    public String getSecond() {
        return second;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getUserFlag() {
        return userFlag;
    }

    public String getYear1() {
        return year1;
    }

    public String getYear2() {
        return year2;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDbp(int dbp) {
        this.dbp = dbp;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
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

    public void setSbp(int sbp) {
        this.sbp = sbp;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setUserFlag(int userFlag) {
        this.userFlag = userFlag;
    }

    public void setYear1(String year1) {
        this.year1 = year1;
    }

    public void setYear2(String year2) {
        this.year2 = year2;
    }

    /**
     * Prints only the hour and minute of the time, leaving out the seconds, and joins the date
     * parts without separators.
     */
    @Override
    public String toString() {
        return "totalNum: " + getTotalNum() + "\nErrorCode: " + getErrorCode() + "\nH: " + getSbp() + "\nD: " + getDbp() + "\nHeartRate: " + getHeartRate() + "\nTime: " + getYear1() + getYear2() + getMonth() + getDay() + " " + getHour() + ":" + getMinute();
    }

    public BloodPressureRecord getBloodPressureRecord() {
        // Coordinates stay null when BaseActivity.location is null, so the record is built without
        // a position instead of failing.
        String latitude = null;
        String longitude = null;
        // Reads the shared static location and turns longitude and latitude into decimal text with
        // Double.toString.
        if (null != BaseActivity.location) {
            longitude = Double.toString(BaseActivity.location.getLongitude());
            latitude = Double.toString(BaseActivity.location.getLatitude());
        }
        // Builds yyyy/MM/dd HH:mm:ss text. For example, year1 20, year2 24, month 03, day 15, hour
        // 08, minute 30 and second 05 give 2024/03/15 08:30:05, which is then parsed with that
        // pattern.
        String data = getYear1() + getYear2() + "/" + getMonth() + "/" + getDay() + " " + getHour() + ":" + getMinute() + ":" + getSecond();
        Logger.log("BtRecodr : data is " + data);
        long l = DateUtils.parseToMillis(data, "yyyy/MM/dd HH:mm:ss");
        // errorCode 0 maps to 1 and any other code maps to 0 in the next-to-last argument, while
        // the code itself is passed last. The arguments follow the order of BloodPressureRecord's
        // constructor, so sbp, dbp and heart rate must stay in this order.
        BloodPressureRecord record = new BloodPressureRecord(getSbp(), getDbp(), getHeartRate(), 5, l, longitude, latitude, 0 == getErrorCode() ? 1 : 0, getErrorCode());
        return record;
    }
}
