/*
 * Adds a type and a related id to the fields inherited from Msg, for a high-risk notice such as
 * the sample's drug warning.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class HighRiskMsg extends Msg implements JsonInterface {
    /**
     * id : 92
     * content : 服用阿司匹林、益赛普这类抗细胞因子等药物期间，也含有会降低免疫细胞功能，若无其他同类药物的替换方案，需加强随访频率。
     * type : 1
     * relativeId : 6
     */

    public String type;
    /**
     * Kept as a string like type, so the sample's numeric relativeId 6 is held as text.
     */
    public String relativeId;

    public String getRelativeId() {
        return relativeId;
    }

    public String getType() {
        return type;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
