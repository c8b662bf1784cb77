/*
 * Response carrying reminder settings: medication, sport and voice settings as Integer codes, a
 * rest time as text, and a list of settings for relatives.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.RelativesSetting;

import java.util.List;

public class GetRemindSettingRsp extends Rsp {


    /**
     * These Integer settings may be null when absent, and their codes are not defined in this
     * class. Compare them with equals rather than ==, because == on Integer compares objects:
     * Integer.valueOf(200) == Integer.valueOf(200) is false.
     */
    public Integer medicationSetting;

    public Integer sportSetting;

    public String restTime;

    public Integer voiceSetting;

    public List<RelativesSetting> relativesSettings;

    public Integer getMedicationSetting() {
        return medicationSetting;
    }

    public List<RelativesSetting> getRelativesSettings() {
        return relativesSettings;
    }

    public String getRestTime() {
        return restTime;
    }

    public Integer getSportSetting() {
        return sportSetting;
    }

    public Integer getVoiceSetting() {
        return voiceSetting;
    }

    public void setMedicationSetting(Integer medicationSetting) {
        this.medicationSetting = medicationSetting;
    }

    public void setRelativesSettings(List<RelativesSetting> relativesSettings) {
        this.relativesSettings = relativesSettings;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public void setSportSetting(Integer sportSetting) {
        this.sportSetting = sportSetting;
    }

    public void setVoiceSetting(Integer voiceSetting) {
        this.voiceSetting = voiceSetting;
    }

}
