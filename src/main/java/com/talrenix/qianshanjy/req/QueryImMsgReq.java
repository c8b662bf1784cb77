/*
 * Builds the lookup for "/im/queryMsg" that names a chat message by room id and unique message id,
 * replying with ImMsgIdRsp like SaveImMsgReq.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.ImMsgIdRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class QueryImMsgReq extends Req {
    public long msgUniqueId;
    public int roomId;

    /**
     * An int given as the second argument widens to long without a cast, so keep the order room
     * id, then message id.
     */
    public QueryImMsgReq(int roomId, long msgUniqueId) {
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
        return "/im/queryMsg";
    }
}
