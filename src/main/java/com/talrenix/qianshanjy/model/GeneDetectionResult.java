/*
 * Holds one gene-detection result, a type and result text plus two numeric ids, mapped from JSON
 * with plain accessors.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class GeneDetectionResult implements JsonInterface {

    /**
     * Both ids are boxed Integers and stay null when absent, so unboxing them without a check
     * throws.
     */
    public Integer geneDetectionId;
    public String geneResult;
    public String geneType;
    public Integer id;

    public Integer getGeneDetectionId() {
        return geneDetectionId;
    }

    public String getGeneResult() {
        return geneResult;
    }

    public String getGeneType() {
        return geneType;
    }

    public Integer getId() {
        return id;
    }

    public void setGeneDetectionId(Integer geneDetectionId) {
        this.geneDetectionId = geneDetectionId;
    }

    public void setGeneResult(String geneResult) {
        this.geneResult = geneResult;
    }

    public void setGeneType(String geneType) {
        this.geneType = geneType;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
