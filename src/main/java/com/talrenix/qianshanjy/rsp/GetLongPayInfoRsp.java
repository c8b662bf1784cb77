package com.talrenix.qianshanjy.rsp;

/**
 * Long-pay payment: the URL of the payment page.
 */
public class GetLongPayInfoRsp extends Rsp {
    /**
     * The address of the payment page. The reply carries nothing else beyond Rsp's status fields.
     */
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
