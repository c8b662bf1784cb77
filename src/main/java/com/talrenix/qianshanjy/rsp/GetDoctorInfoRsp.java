package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.Doctor;

import java.util.List;

/**
 * There is no setter, so the list is filled only by assigning the public field directly.
 */
public class GetDoctorInfoRsp extends Rsp{

    public List<Doctor> list;

    public List<Doctor> getList() {
        return list;
    }
}
