/*
 * Holds the title, description, thumbnail URL and target URL for one share as public fields with
 * plain accessors and no logic.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * What to share: title, text, thumbnail and the page it points to.
 */
public class ShareItem implements JsonInterface {
    public String title;
    public String desContent;
    public String thumbUrl;
    /**
     * Stored as given; nothing here checks that either URL is well formed or non-null before a
     * share uses it.
     */
    public String targetUrl;

    public String getTitle() {
        return title;
    }

    public String getDesContent() {
        return desContent;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesContent(String desContent) {
        this.desContent = desContent;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
