/*
 * Groups the results of one blood pressure log: three detail objects, lists of analyses, records
 * and hourly analyses, the total, valid and invalid counts, and a load rate. Each value is a
 * public field with a getter and setter that pass it through unchanged, so the class computes
 * nothing itself.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.BloodUserHourAnalysisVO;
import com.talrenix.qianshanjy.model.BloodUserTfAnalysisVO;
import com.talrenix.qianshanjy.model.BloodUserTfDetailVO;
import com.talrenix.qianshanjy.model.BloodUserTfRecordVO;

import java.util.List;

public class GetBloodPressure24logDetailRsp extends Rsp {

    /**
     * dayDetail, nightDetail and oneDayDetail share the type BloodUserTfDetailVO, so the compiler
     * will not catch a value stored in the wrong one of the three.
     */
    public BloodUserTfDetailVO dayDetail;
    public BloodUserTfDetailVO nightDetail;
    public BloodUserTfDetailVO oneDayDetail;

    //解析
    public  List<BloodUserTfAnalysisVO> userTfAnalysis;

    //血压统计
    public  List<BloodUserTfRecordVO>  tfRecords;

    //统计分析
    public  List<BloodUserHourAnalysisVO> userHourAnalysiss;

    /**
     * allCount, validCount and invalidCount are set independently, and nothing here requires
     * allCount to equal validCount plus invalidCount. As boxed Integers they can be null, and
     * unboxing a null into int throws NullPointerException.
     */
    public Integer allCount;
    public Integer validCount;
    public Integer invalidCount;

    /**
     * loadRate is a boxed Float with no range checked here, and it is null until set.
     */
    public Float loadRate;


    public Integer getAllCount() {
        return allCount;
    }

    public BloodUserTfDetailVO getDayDetail() {
        return dayDetail;
    }

    public Integer getInvalidCount() {
        return invalidCount;
    }

    public Float getLoadRate() {
        return loadRate;
    }

    public BloodUserTfDetailVO getNightDetail() {
        return nightDetail;
    }

    public BloodUserTfDetailVO getOneDayDetail() {
        return oneDayDetail;
    }

    public List<BloodUserTfRecordVO> getTfRecords() {
        return tfRecords;
    }

    public List<BloodUserHourAnalysisVO> getUserHourAnalysiss() {
        return userHourAnalysiss;
    }

    public List<BloodUserTfAnalysisVO> getUserTfAnalysis() {
        return userTfAnalysis;
    }

    public Integer getValidCount() {
        return validCount;
    }

    public void setAllCount(Integer allCount) {
        this.allCount = allCount;
    }

    public void setDayDetail(BloodUserTfDetailVO dayDetail) {
        this.dayDetail = dayDetail;
    }

    public void setInvalidCount(Integer invalidCount) {
        this.invalidCount = invalidCount;
    }

    public void setLoadRate(Float loadRate) {
        this.loadRate = loadRate;
    }

    public void setNightDetail(BloodUserTfDetailVO nightDetail) {
        this.nightDetail = nightDetail;
    }

    public void setOneDayDetail(BloodUserTfDetailVO oneDayDetail) {
        this.oneDayDetail = oneDayDetail;
    }

    public void setTfRecords(List<BloodUserTfRecordVO> tfRecords) {
        this.tfRecords = tfRecords;
    }

    public void setUserHourAnalysiss(List<BloodUserHourAnalysisVO> userHourAnalysiss) {
        this.userHourAnalysiss = userHourAnalysiss;
    }

    public void setUserTfAnalysis(List<BloodUserTfAnalysisVO> userTfAnalysis) {
        this.userTfAnalysis = userTfAnalysis;
    }

    public void setValidCount(Integer validCount) {
        this.validCount = validCount;
    }
}
