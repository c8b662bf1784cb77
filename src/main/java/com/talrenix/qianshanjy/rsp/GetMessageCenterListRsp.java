/*
 * Response for the message center list: a flag for new notices, a notice object and the pushed
 * message log entries.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.NoticeBean;
import com.talrenix.qianshanjy.model.UserPushMsgLogTVO;

import java.util.List;

public class GetMessageCenterListRsp extends Rsp {

    /**
     * hasNewNotice is a primitive int, so it reads 0 when never set; no other values are defined
     * in this class.
     */
    public int hasNewNotice;
    public NoticeBean notice;
    public List<UserPushMsgLogTVO> msgLogs;

    public int getHasNewNotice() {
        return hasNewNotice;
    }

    public List<UserPushMsgLogTVO> getMsgLogs() {
        return msgLogs;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setHasNewNotice(int hasNewNotice) {
        this.hasNewNotice = hasNewNotice;
    }

    public void setMsgLogs(List<UserPushMsgLogTVO> msgLogs) {
        this.msgLogs = msgLogs;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }


}
