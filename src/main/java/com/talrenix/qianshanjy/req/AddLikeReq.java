/*
 * Request for "/community/comm/add/like" naming the liked item by an int id and an int type, with
 * the Tips.REQUEST hint and the base Rsp as response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class AddLikeReq extends Req {
    public int dataId;
    public int dataType;

    /**
     * The only constructor, taking the id before the type.
     */
    public AddLikeReq(int dataId, int dataType) {
        setDataId(dataId);
        setDataType(dataType);
    }

    public int getDataId() {
        return this.dataId;
    }

    public int getDataType() {
        return this.dataType;
    }

    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getAction() {
        return "/community/comm/add/like";
    }
}
