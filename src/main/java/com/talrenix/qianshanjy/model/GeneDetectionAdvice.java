/*
 * Carries one advice entry for a gene-detection record, filled field by field from JSON, with
 * plain getters and setters and no logic of its own.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class GeneDetectionAdvice implements JsonInterface {
    /**
     * Text fields are stored exactly as given and are null when the key is absent from the JSON.
     */
    public String advice;
    public String desiredEffect;
    /**
     * Boxed Integer, like id, so a missing value stays null instead of becoming 0; callers that
     * unbox it must check for null first.
     */
    public Integer geneDetectionId;
    public String geneType;
    public Integer id;
    public String medicalExample;
    public String medicalType;
    public String untowardEffect;

    public String getAdvice() {
        return advice;
    }

    public String getDesiredEffect() {
        return desiredEffect;
    }

    public Integer getGeneDetectionId() {
        return geneDetectionId;
    }

    public String getGeneType() {
        return geneType;
    }

    public Integer getId() {
        return id;
    }

    public String getMedicalExample() {
        return medicalExample;
    }

    public String getMedicalType() {
        return medicalType;
    }

    public String getUntowardEffect() {
        return untowardEffect;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public void setDesiredEffect(String desiredEffect) {
        this.desiredEffect = desiredEffect;
    }

    public void setGeneDetectionId(Integer geneDetectionId) {
        this.geneDetectionId = geneDetectionId;
    }

    public void setGeneType(String geneType) {
        this.geneType = geneType;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMedicalExample(String medicalExample) {
        this.medicalExample = medicalExample;
    }

    public void setMedicalType(String medicalType) {
        this.medicalType = medicalType;
    }

    public void setUntowardEffect(String untowardEffect) {
        this.untowardEffect = untowardEffect;
    }
}
