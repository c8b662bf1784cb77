/*
 * Wraps a list of GetAppointDoctorRsp objects, with a getter but no setter.
 */
package com.talrenix.qianshanjy.rsp;


import java.util.List;

public class GetDoctorInfoRsp extends Rsp{

    public List<GetAppointDoctorRsp> list;

    public List<GetAppointDoctorRsp> getList() {
        return list;
    }
}
