/*
 * Describes one uploaded inspection report: ids, creation and report dates, a report type code and
 * an optional nested examination record. The static getReportTypeName turns a type code "1" to
 * "10" into a display name taken from a caller-supplied list.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.List;

public class InspectReportType implements JsonInterface {
    /**
     * {"id":63,"picId":61,"createTimes":"2016-04-06 16:10:24","reportTime":"2016-04-06","reportTimeStr":"2016-04-06","reportType":"10"}
     */
    public Integer id;
    public Integer picId;
    public String createTimes;
    public String reportTime;
    public String reportTimeStr;
    public String reportType;

    /**
     * Nested object mapped from the medicalExamination key; null when the key is absent.
     */
    public MedicalExaminationInfo medicalExamination;

    public String getCreateTimes() {
        return createTimes;
    }

    public Integer getId() {
        return id;
    }

    public MedicalExaminationInfo getMedicalExamination() {
        return medicalExamination;
    }

    public Integer getPicId() {
        return picId;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getReportTimeStr() {
        return reportTimeStr;
    }

    public String getReportType() {
        return reportType;
    }

    public void setCreateTimes(String createTimes) {
        this.createTimes = createTimes;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMedicalExamination(MedicalExaminationInfo medicalExamination) {
        this.medicalExamination = medicalExamination;
    }

    public void setPicId(Integer picId) {
        this.picId = picId;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public void setReportTimeStr(String reportTimeStr) {
        this.reportTimeStr = reportTimeStr;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    /**
     * Takes a type code and a list of at least ten names, and returns the name at index code minus
     * one, or "" otherwise.
     */
    public static final String getReportTypeName(String type, List<String> array) {
        // Any list shorter than ten returns "" for every code, even "1", so no index below can go
        // out of range; a null list throws here instead.
        if (array.size() < 10)
            return "";
        String result = "";
        // Switching on a null type throws NullPointerException; a code outside "1" to "10", such
        // as "0", "11" or "01", hits no case and leaves result as "". Example: "3" gives
        // array.get(2).
        switch (type) {
            case "1":
                result = array.get(0);
                break;
            case "2":
                result = array.get(1);
                break;
            case "3":
                result = array.get(2);
                break;
            case "4":
                result = array.get(3);
                break;
            case "5":
                result = array.get(4);
                break;
            case "6":
                result = array.get(5);
                break;
            case "7":
                result = array.get(6);
                break;
            case "8":
                result = array.get(7);
                break;
            case "9":
                result = array.get(8);
                break;
            case "10":
                result = array.get(9);
                break;
        }
        return result;
    }
}
