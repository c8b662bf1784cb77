/*
 * Reply with one list of Hospital entries, returned by the ListRsp getter; nothing here sorts or
 * filters it, and the list stays null until it is set.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.Hospital;
import java.util.List;

/**
 * Hospitals near the user.
 */
public class HospitalListRsp extends Rsp implements Rsp.ListRsp<Hospital> {
    public List<Hospital> list;

    @Override
    public List<Hospital> getList() {
        return list;
    }

    public void setList(List<Hospital> list) {
        this.list = list;
    }
}
