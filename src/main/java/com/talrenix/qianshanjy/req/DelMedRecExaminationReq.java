/*
 * Sends one medical examination id to the /medicalrecord/examination/del action and reads the
 * reply as the base Rsp, with Tips.REQUEST as the hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class DelMedRecExaminationReq extends Req {
    public int medicalExaminationId;

    /**
     * Any int is accepted, including zero and negative values.
     */
    public DelMedRecExaminationReq(int medicalExaminationId) {
        this.setMedicalExaminationId(medicalExaminationId);
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public String getAction() {
        return "/medicalrecord/examination/del";
    }

	public int getMedicalExaminationId() {
		return medicalExaminationId;
	}

	public void setMedicalExaminationId(int medicalExaminationId) {
		this.medicalExaminationId = medicalExaminationId;
	}
}
