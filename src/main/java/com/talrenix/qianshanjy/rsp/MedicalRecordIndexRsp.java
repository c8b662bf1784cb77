/*
 * Summarises a person's medical record: identity fields, two completion flags and the text of
 * several assessment reports. The flags are primitive ints that read 0 when unset. Every report
 * field is a String that stays null when that report is absent, so display code must null-check
 * each one separately.
 */
package com.talrenix.qianshanjy.rsp;

public class MedicalRecordIndexRsp extends Rsp {

    /**
     * ID
     */
    public int id;
    /**
     * 是否完成
     */

    public int completed;
    /**
     * 是否完成(全部)
     */
    public int allCcompleted;
    /**
     * 姓名
     */

    public String name;
    /**
     * 头像
     */

    public String iconUrl;
    /**
     * 体检报告
     */

    public String phyAssessment;
    /**
     * 体质辩识报告
     */

    public String phyType;
    /**
     * 求助MBTI
     */

    public String psychAssessment;
    /**
     * 求助MBTI分数
     */
    public String psychAssessmentScoreStr;
    /**
     * 就诊人健康管理评估
     */

    public String rouAssessment;

    /**
     * Returns the whole-record flag as stored. Nothing here derives it from completed, so the two
     * flags can disagree.
     */
    public int getAllCcompleted() {
        return allCcompleted;
    }

    public int getCompleted() {
        return completed;
    }

    /**
     * Null unless set, so display code needs its own fallback when no image is present.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhyAssessment() {
        return phyAssessment;
    }

    public String getPhyType() {
        return phyType;
    }

    public String getPsychAssessment() {
        return psychAssessment;
    }

    /**
     * The score arrives as text, so parse it before any numeric comparison, and expect null when
     * no score was sent.
     */
    public String getPsychAssessmentScoreStr() {
        return psychAssessmentScoreStr;
    }

    public String getRouAssessment() {
        return rouAssessment;
    }

    public void setAllCcompleted(int allCcompleted) {
        this.allCcompleted = allCcompleted;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhyAssessment(String phyAssessment) {
        this.phyAssessment = phyAssessment;
    }

    public void setPhyType(String phyType) {
        this.phyType = phyType;
    }

    public void setPsychAssessment(String psychAssessment) {
        this.psychAssessment = psychAssessment;
    }

    public void setPsychAssessmentScoreStr(String psychAssessmentScoreStr) {
        this.psychAssessmentScoreStr = psychAssessmentScoreStr;
    }

    public void setRouAssessment(String rouAssessment) {
        this.rouAssessment = rouAssessment;
    }
}
