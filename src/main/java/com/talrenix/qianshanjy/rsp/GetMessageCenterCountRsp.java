/*
 * Response carrying two counts, one for messages and one for notices. The field names match the
 * keys of the sample payload below.
 */
package com.talrenix.qianshanjy.rsp;

//{"msgCount":5,"retCode":0,"noticeCount":7,"retDesc":"成功"}
public class GetMessageCenterCountRsp extends Rsp {

    //消息
    public Integer msgCount;

    //公告
    public Integer noticeCount;

    public Integer getMsgCount() {
        return msgCount;
    }

    public Integer getNoticeCount() {
        return noticeCount;
    }

    public void setMsgCount(Integer msgCount) {
        this.msgCount = msgCount;
    }

    public void setNoticeCount(Integer noticeCount) {
        this.noticeCount = noticeCount;
    }

}
