/*
 * Response carrying a list of sport records in one public field with plain accessors.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.UserSportVO;

import java.util.List;

public class GetSportListRsp extends Rsp {

    public List<UserSportVO> sports;

    public List<UserSportVO> getSports() {
        return sports;
    }

    public void setSports(List<UserSportVO> sports) {
        this.sports = sports;
    }

}
