/*
 * Holds one gene test report: the tested person's name, age and sex, the gene number, sample and
 * testing times, the people recorded at each step, a state code, and lists of results and advice.
 * Each field is public and has a getter and setter that store and return it unchanged. No date
 * parsing, code lookup or list copying happens here.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.GeneDetectionAdvice;
import com.talrenix.qianshanjy.model.GeneDetectionResult;

import java.util.List;

/**
 * 基因检测结果返回
 */

public class GetGeneReportRsp extends  Rsp {
    /**
     * age, sex and state are boxed Integers, so each is null until set, and unboxing a null into
     * int throws NullPointerException. The meaning of the sex and state codes is not defined in
     * this class.
     */
    public Integer age;
    /**
     * detectionTime and samplingTime are Strings while resultTime is a Long. Comparing or sorting
     * these times means parsing the text ones first, and this class does not fix their format.
     */
    public String detectionTime;
    public String detectionUser;
    /**
     * Both lists are stored by reference, so the getters return the very list a setter received.
     */
    public List<GeneDetectionAdvice> geneDetectionAdvices;
    public List<GeneDetectionResult> geneDetectionResults;
    public String geneNo;
    public String name;
    public Long resultTime;
    public String resultUser;
    public String samplingTime;
    public Integer sex;
    public String specimen;
    public Integer state;
    public String submitUser;

    public Integer getAge() {
        return age;
    }

    public String getDetectionTime() {
        return detectionTime;
    }

    public String getDetectionUser() {
        return detectionUser;
    }

    public List<GeneDetectionAdvice> getGeneDetectionAdvices() {
        return geneDetectionAdvices;
    }

    public List<GeneDetectionResult> getGeneDetectionResults() {
        return geneDetectionResults;
    }

    public String getGeneNo() {
        return geneNo;
    }

    public String getName() {
        return name;
    }

    public Long getResultTime() {
        return resultTime;
    }

    public String getResultUser() {
        return resultUser;
    }

    public String getSamplingTime() {
        return samplingTime;
    }

    public Integer getSex() {
        return sex;
    }

    public String getSpecimen() {
        return specimen;
    }

    public Integer getState() {
        return state;
    }

    public String getSubmitUser() {
        return submitUser;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setDetectionTime(String detectionTime) {
        this.detectionTime = detectionTime;
    }

    public void setDetectionUser(String detectionUser) {
        this.detectionUser = detectionUser;
    }

    public void setGeneDetectionAdvices(List<GeneDetectionAdvice> geneDetectionAdvices) {
        this.geneDetectionAdvices = geneDetectionAdvices;
    }

    public void setGeneDetectionResults(List<GeneDetectionResult> geneDetectionResults) {
        this.geneDetectionResults = geneDetectionResults;
    }

    public void setGeneNo(String geneNo) {
        this.geneNo = geneNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResultTime(Long resultTime) {
        this.resultTime = resultTime;
    }

    public void setResultUser(String resultUser) {
        this.resultUser = resultUser;
    }

    public void setSamplingTime(String samplingTime) {
        this.samplingTime = samplingTime;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setSpecimen(String specimen) {
        this.specimen = specimen;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setSubmitUser(String submitUser) {
        this.submitUser = submitUser;
    }
}
