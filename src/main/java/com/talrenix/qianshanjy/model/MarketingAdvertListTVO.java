/*
 * Holds one advert's id, picture URL, tap action type and target URL as public fields with plain
 * accessors and no logic.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * One marketing advert: its picture, and what a tap does (picActionType 1 opens actionUrl).
 */
public class MarketingAdvertListTVO implements JsonInterface {
    /**
     * A boxed Integer, so it is null rather than 0 when unset, while picActionType reads 0 in that
     * case.
     */
    public Integer id;
    public String picUrl;
    public int picActionType;
    /**
     * Null unless set; nothing here checks it against picActionType.
     */
    public String actionUrl;

    public Integer getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPicActionType() {
        return picActionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicActionType(int picActionType) {
        this.picActionType = picActionType;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
