/*
 * Builds a request that submits a batch of medicine reminder updates in one call and parses the
 * reply as BasicInfoRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.model.UserMedicalRemingVO;
import com.talrenix.qianshanjy.rsp.BasicInfoRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.List;

public class updateBacthRemindReq extends Req {
    public List<UserMedicalRemingVO> userMedicalRemingVOs;

    public updateBacthRemindReq(List<UserMedicalRemingVO> vos) {
        // The caller's list is kept by reference, so changes made to it before sending are
        // included; a null list is stored as null.
        setUserMedicalRemingVOs(vos);
    }

    @Override
    public String getAction() {
        return "/remind/user/batch/update";
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        // The reply is parsed with BasicInfoRsp rather than a reminder-specific class.
        return BasicInfoRsp.class;
    }

    public List<UserMedicalRemingVO> getUserMedicalRemingVOs() {
        return userMedicalRemingVOs;
    }

    public void setUserMedicalRemingVOs(List<UserMedicalRemingVO> userMedicalRemingVOs) {
        this.userMedicalRemingVOs = userMedicalRemingVOs;
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }
}
