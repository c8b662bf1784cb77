/*
 * Request for "/bloodPressure/24log/addOrUpdate" holding a code string and a start and end time as
 * longs, with the Tips.SUBMIT hint and the base Rsp as response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class AddUpdate24logReq extends Req {
    public String tfCode;
    public long tfEndTime;
    public long tfStartTime;

    /**
     * The only constructor; it takes start before end, though the fields are declared end first,
     * and stores both times as given.
     */
    public AddUpdate24logReq(String tfCode, long tfStartTime, long tfEndTime) {
        setTfCode(tfCode);
        setTfStartTime(tfStartTime);
        setTfEndTime(tfEndTime);
    }

    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    public String getTfCode() {
        return this.tfCode;
    }

    public long getTfEndTime() {
        return this.tfEndTime;
    }

    public long getTfStartTime() {
        return this.tfStartTime;
    }

    public void setTfCode(String tfCode) {
        this.tfCode = tfCode;
    }

    public void setTfEndTime(long tfEndTime) {
        this.tfEndTime = tfEndTime;
    }

    public void setTfStartTime(long tfStartTime) {
        this.tfStartTime = tfStartTime;
    }

    public String getAction() {
        return "/bloodPressure/24log/addOrUpdate";
    }
}
