/*
 * Response carrying sleep records. getList and getSleeps return the same list, the first as a raw
 * List for Rsp.ListRsp.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.UserSleepVO;

import java.util.List;

public class GetSleepListRsp extends Rsp implements Rsp.ListRsp {

    public List<UserSleepVO> sleeps;

    @Override
    public List getList() {
        return sleeps;
    }

    public List<UserSleepVO> getSleeps() {
        return sleeps;
    }

    public void setSleeps(List<UserSleepVO> sleeps) {
        this.sleeps = sleeps;
    }

}
