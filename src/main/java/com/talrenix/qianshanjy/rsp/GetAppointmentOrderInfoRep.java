/*
 * Holds the details of one appointment order: appointment type and state, doctor fields, name and
 * mobile, fee and paid amount, pay type, attached pictures, and the appointment date with its
 * start and end times. Every field is public and also has a plain getter and setter that read or
 * write it directly, so both routes reach the same storage. No method checks, converts or derives
 * any value.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.AppointmentOrderPicInfo;

import java.util.List;

public class GetAppointmentOrderInfoRep extends Rsp {
    public String appointType;
    /**
     * appointmentDate, startTime and endTime are long values, each paired with a String field
     * (appointmentDateStr, startTimeStr, endTimeStr). Each setter writes one field alone, so
     * nothing keeps a number and its text form in agreement, and a caller that updates one must
     * update the other itself.
     */
    public long appointmentDate;
    public String appointmentDateStr;
    public String descDis;
    /**
     * doctorId, id, orderId and payType are primitive ints, so they read 0 when never set rather
     * than null. Code cannot tell an unset id from a real 0 here.
     */
    public int doctorId;
    public String doctorName;
    public long endTime;
    public String endTimeStr;
    /**
     * fee and payAmount are separate floats with no relation enforced here. Float arithmetic
     * rounds, so sums over several orders can drift in the last digits.
     */
    public float fee;
    public String iconUrl;
    public int id;
    public String level;
    public String mobile;
    public String name;
    public int orderId;
    public String ordercode;
    public float payAmount;
    public int payType;
    /**
     * pics stays null until setPics runs or the field is assigned.
     */
    public List<AppointmentOrderPicInfo> pics;
    public long startTime;
    public String startTimeStr;
    public String state;

    public String getAppointType() {
        return appointType;
    }

    public long getAppointmentDate() {
        return appointmentDate;
    }

    public String getAppointmentDateStr() {
        return appointmentDateStr;
    }

    public String getDescDis() {
        return descDis;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public float getFee() {
        return fee;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<AppointmentOrderPicInfo> getPics() {
        return pics;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public String getState() {
        return state;
    }

    public void setAppointType(String appointType) {
        this.appointType = appointType;
    }

    public void setAppointmentDate(long appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public void setAppointmentDateStr(String appointmentDateStr) {
        this.appointmentDateStr = appointmentDateStr;
    }

    public void setDescDis(String descDis) {
        this.descDis = descDis;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPics(List<AppointmentOrderPicInfo> pics) {
        this.pics = pics;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setState(String state) {
        this.state = state;
    }

}
