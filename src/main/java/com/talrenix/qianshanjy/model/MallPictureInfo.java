/*
 * Describes one store advertisement picture: its image URL, a landing page, a type string and the
 * related medicine id and type.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 药城广告类
 */
public class MallPictureInfo implements JsonInterface {
    public String landingPage;
    /**
     * medicalId is a boxed Integer and stays null when absent, while medicalType is a primitive
     * int and becomes 0.
     */
    public Integer medicalId;
    public int medicalType;
    /**
     * A string type code, unlike the int medicalType beside it.
     */
    public String type;
    public String url;

    public String getLandingPage() {
        return landingPage;
    }

    public Integer getMedicalId() {
        return medicalId;
    }

    public int getMedicalType() {
        return medicalType;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    public void setMedicalId(Integer medicalId) {
        this.medicalId = medicalId;
    }

    public void setMedicalType(int medicalType) {
        this.medicalType = medicalType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
