/*
 * Wraps a list of UserMobileFootCountVO entries for "/bloodPressure/mobile/footcount/add", with
 * the Tips.SUBMIT hint and the base Rsp as response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.model.UserMobileFootCountVO;
import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.List;

/**
 * No constructor is declared, so the list stays null until setUserMobileFootCountVOs stores the
 * caller's list by reference.
 */
public class AddMobilFootReq extends Req {
    public List<UserMobileFootCountVO> userMobileFootCountVOs;

    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    public List<UserMobileFootCountVO> getUserMobileFootCountVOs() {
        return this.userMobileFootCountVOs;
    }

    public void setUserMobileFootCountVOs(List<UserMobileFootCountVO> userMobileFootCountVOs) {
        this.userMobileFootCountVOs = userMobileFootCountVOs;
    }

    public String getAction() {
        return "/bloodPressure/mobile/footcount/add";
    }
}
