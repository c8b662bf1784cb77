/*
 * Holds one inquiry's id, type, status, doctor and booked schedule. The doctor and schedule are
 * nested GetAppointDoctorRsp and UserAppointSchedsVO objects, so one record carries both in full.
 * All members are public fields with plain accessors and no logic.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.rsp.GetAppointDoctorRsp;
import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * One inquiry in the inquiry history: the doctor, the booked schedule, the type (0 phone,
 * 1 video) and the status code ("2", "4", "5", "6", as the history screen reads them).
 */
public class DoctorInquiryRecord implements JsonInterface {
    public int id;
    /**
     * Kept as an int, so it reads 0, the phone case, whenever it is not set.
     */
    public int inquiryType;
    /**
     * A String, unlike the int type, so status codes are compared as text such as "2", and an
     * unset status is null.
     */
    public String inquireStatus;
    public GetAppointDoctorRsp doctor;
    public UserAppointSchedsVO doctorAppointmentScheduling;

    public int getId() {
        return id;
    }

    public int getInquiryType() {
        return inquiryType;
    }

    public String getInquireStatus() {
        return inquireStatus;
    }

    public GetAppointDoctorRsp getDoctor() {
        return doctor;
    }

    public UserAppointSchedsVO getDoctorAppointmentScheduling() {
        return doctorAppointmentScheduling;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInquiryType(int inquiryType) {
        this.inquiryType = inquiryType;
    }

    public void setInquireStatus(String inquireStatus) {
        this.inquireStatus = inquireStatus;
    }

    public void setDoctor(GetAppointDoctorRsp doctor) {
        this.doctor = doctor;
    }

    public void setDoctorAppointmentScheduling(UserAppointSchedsVO doctorAppointmentScheduling) {
        this.doctorAppointmentScheduling = doctorAppointmentScheduling;
    }
}
