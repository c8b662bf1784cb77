/*
 * Response holding a list of illness history entries in one public field with plain accessors.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.IllHistory;

import java.util.List;

public class GetMedHistoryRsp extends Rsp {
    public List<IllHistory> list;

    public List<IllHistory> getList() {
        return list;
    }

    public void setList(List<IllHistory> list) {
        this.list = list;
    }


}
