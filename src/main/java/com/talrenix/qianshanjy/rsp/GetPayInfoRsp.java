/*
 * Response carrying a single payment info string, passed on as received without parsing.
 */
package com.talrenix.qianshanjy.rsp;

public class GetPayInfoRsp extends Rsp {
    public String payInfo;

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
