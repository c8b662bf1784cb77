/*
 * Response carrying a list of reminder details in one public field with plain accessors.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.RemindDetail;

import java.util.List;

public class GetRemindListRsp extends Rsp {

    public List<RemindDetail> list;

    public List<RemindDetail> getList() {
        return list;
    }

    public void setList(List<RemindDetail> list) {
        this.list = list;
    }
}
