/*
 * Appointment-doctor list reply whose entries are GetAppointDoctorRsp objects, returned through
 * the ListRsp getter; the field stays null until it is set.
 */
package com.talrenix.qianshanjy.rsp;

import java.util.List;

/**
 * Doctors that offer appointments.
 */
public class DoctorListRsp extends Rsp implements Rsp.ListRsp<GetAppointDoctorRsp> {
    public List<GetAppointDoctorRsp> list;

    @Override
    public List<GetAppointDoctorRsp> getList() {
        return list;
    }

    public void setList(List<GetAppointDoctorRsp> list) {
        this.list = list;
    }
}
