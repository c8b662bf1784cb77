package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.rsp.GetImReplyRsp;
import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * The doctor quick-reply list kept in the "imReplyInfo" preference, with the time it was
 * fetched, so that it is fetched again once a day.
 */
public class DoctorImReplyCacheInfo implements JsonInterface {
    /**
     * A time of 0, the default, lies further back than any real fetch time.
     */
    public long time;
    /**
     * reply stays null when nothing has been cached yet.
     */
    public GetImReplyRsp reply;

    public long getTime() {
        return time;
    }

    public GetImReplyRsp getReply() {
        return reply;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setReply(GetImReplyRsp reply) {
        this.reply = reply;
    }
}
