/*
 * Carries alert settings for sport, medication, voice and rest time to "/settings/alert/update"
 * with the request hint. There is no constructor, so callers set only the values they change;
 * clear() resets all four to null so one instance can be reused.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class UpdateRemindSettingReq extends Req {
	public Integer sportSetting;
	public Integer medicationSetting;
	public Integer voiceSetting;
	/**
	 * A String whose format is neither parsed nor checked here.
	 */
	public String  restTime;
	
	/**
	 * Nulls every field; unlike UpdataBaseInfoReq.clean() it returns nothing, so it can't be used
	 * inline.
	 */
	public void clear() {
		setSportSetting(null);
		setMedicationSetting(null);
		setVoiceSetting(null);
		setRestTime(null);
	}

	public Integer getSportSetting() {
		return sportSetting;
	}

	public void setSportSetting(Integer sportSetting) {
		this.sportSetting = sportSetting;
	}

	public Integer getMedicationSetting() {
		return medicationSetting;
	}

	public void setMedicationSetting(Integer medicationSetting) {
		this.medicationSetting = medicationSetting;
	}

	public Integer getVoiceSetting() {
		return voiceSetting;
	}

	public void setVoiceSetting(Integer voiceSetting) {
		this.voiceSetting = voiceSetting;
	}

	public String getRestTime() {
		return restTime;
	}

	public void setRestTime(String restTime) {
		this.restTime = restTime;
	}

	@Override
	public String getAction() {
		return "/settings/alert/update";
	}
	
	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}
	
	@Override
	public Class<? extends Rsp> getRspClass() {
		return Rsp.class;
	}
}
