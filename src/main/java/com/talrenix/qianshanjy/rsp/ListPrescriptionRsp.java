/*
 * Returns a list of prescription records. Its getList is declared here without implementing
 * Rsp.ListRsp, so it is reached only through this type.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.PrescriptionInfo;

import java.util.List;

public class ListPrescriptionRsp extends Rsp {

    public List<PrescriptionInfo> list;

    public List<PrescriptionInfo> getList() {
        return list;
    }

    public void setList(List<PrescriptionInfo> list) {
        this.list = list;
    }

}
