/*
 * Builds the request for "/im/saveMsg" that records a message by room id and unique message id. It
 * has the same fields and ImMsgIdRsp reply type as QueryImMsgReq and differs only in its action.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.ImMsgIdRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class SaveImMsgReq extends Req {
    public long msgUniqueId;
    public int roomId;

    /**
     * Takes roomId first, then the long msgUniqueId.
     */
    public SaveImMsgReq(int roomId, long msgUniqueId) {
        setRoomId(roomId);
        setMsgUniqueId(msgUniqueId);
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public long getMsgUniqueId() {
        return this.msgUniqueId;
    }

    public int getRoomId() {
        return this.roomId;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return ImMsgIdRsp.class;
    }

    public void setMsgUniqueId(long msgUniqueId) {
        this.msgUniqueId = msgUniqueId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public String getAction() {
        return "/im/saveMsg";
    }
}
