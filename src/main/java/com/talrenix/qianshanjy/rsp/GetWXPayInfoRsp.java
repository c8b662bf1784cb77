package com.talrenix.qianshanjy.rsp;

/**
 * WeChat Pay order data; a reply without sign needs no payment step.
 */
public class GetWXPayInfoRsp extends Rsp {
    /**
     * A reply without a sign means no payment step follows.
     */
    public String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
