/*
 * Response carrying medication reminders, which are read only through the ListRsp getList and
 * returned as a raw List.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.RemindMedical;

import java.util.List;

public class GetRemindMedicalRsp extends Rsp implements Rsp.ListRsp {

    public List<RemindMedical> remindMedicals;

    @Override
    public List getList() {
        return remindMedicals;
    }

}
