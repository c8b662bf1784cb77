package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * A picture uploaded for a community topic: its id and URL.
 */
public class TopicPicture implements JsonInterface {
    /**
     * id is an Integer and may be null. Unboxing a null id throws.
     */
    public Integer id;
    public String url;

    public Integer getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
