/*
 * Pairs a list of doctor IM reply entries with a separate default message String, each stored and
 * returned unchanged through public fields and plain accessors.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.DoctorImReplyTVO;

import java.util.List;

public class GetImReplyRsp extends Rsp {

    public List<DoctorImReplyTVO> doctorImReplyTVOs;

    public String defaultMsg;

    public String getDefaultMsg() {
        return defaultMsg;
    }

    public List<DoctorImReplyTVO> getDoctorImReplyTVOs() {
        return doctorImReplyTVOs;
    }

    public void setDefaultMsg(String defaultMsg) {
        this.defaultMsg = defaultMsg;
    }

    public void setDoctorImReplyTVOs(List<DoctorImReplyTVO> doctorImReplyTVOs) {
        this.doctorImReplyTVOs = doctorImReplyTVOs;
    }
}
