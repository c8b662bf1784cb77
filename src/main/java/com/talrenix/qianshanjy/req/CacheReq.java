package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * A request's data as CachedRequest keeps it in its cache file, with the URL it was meant for.
 * It is never sent, so it is not a Req; its data field is written into the file, where Req's
 * transient data would be left out.
 */
public class CacheReq implements JsonInterface {
    /**
     * url and data belong together. Data without its url cannot be matched back to the address it
     * was meant for.
     */
    public String url;
    public String data;

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setData(String data) {
        this.data = data;
    }
}
