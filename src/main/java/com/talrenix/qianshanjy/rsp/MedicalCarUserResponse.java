/*
 * Returns the medical car records of a user as one list, which stays null until it is set.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.MedicalCarTVO;

import java.util.List;

public class MedicalCarUserResponse extends Rsp {
	
	public List<MedicalCarTVO> medicalCarTVOs;

	public List<MedicalCarTVO> getMedicalCarTVOs() {
		return medicalCarTVOs;
	}

	public void setMedicalCarTVOs(List<MedicalCarTVO> medicalCarTVOs) {
		this.medicalCarTVOs = medicalCarTVOs;
	}

}
