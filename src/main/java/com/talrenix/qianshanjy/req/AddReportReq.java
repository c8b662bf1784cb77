/*
 * Request for "/medicalrecord/insectreport/add" holding a report type, a report time and a picture
 * id, with the Tips.SUBMIT hint and the base Rsp as response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class AddReportReq extends Req {
    public int picId;
    /**
     * A long, unlike the int fields beside it; the constructor takes it as the second argument.
     */
    public long reportTime;
    public int reportType;

    /**
     * The only constructor, in the order type, time, picture id, which differs from the field
     * order.
     */
    public AddReportReq(int reportType, long reportTime, int picId) {
        setReportType(reportType);
        setReportTime(reportTime);
        setPicId(picId);
    }

    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    public int getPicId() {
        return this.picId;
    }

    public long getReportTime() {
        return this.reportTime;
    }

    public int getReportType() {
        return this.reportType;
    }

    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getAction() {
        return "/medicalrecord/insectreport/add";
    }
}
