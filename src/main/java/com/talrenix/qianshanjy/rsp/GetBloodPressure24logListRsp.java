/*
 * Wraps a list of blood pressure log entries in the field tfs, which is read and written through
 * getList and setList.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.BloodUserTfLogVO;

import java.util.List;

public class GetBloodPressure24logListRsp extends Rsp {
    public List<BloodUserTfLogVO> tfs;

    public List<BloodUserTfLogVO> getList() {
        return tfs;
    }

    public void setList(List<BloodUserTfLogVO> tfs) {
        this.tfs = tfs;
    }
}
