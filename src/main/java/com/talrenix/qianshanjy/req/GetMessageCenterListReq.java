/*
 * Requests one page of message-center entries for a given msgType. The constructor routes all
 * three arguments through the setters into public fields, and the overrides supply the action
 * path, the standard hint and GetMessageCenterListRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetMessageCenterListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetMessageCenterListReq extends Req {

    public String msgType;
    /**
     * Paging values are primitive ints here, so an unset page is 0 rather than null, unlike the
     * Integer paging in the other list requests.
     */
    public int pageNum;
    public int pageSize;

    /**
     * msgType is stored as given, including null, and no range check is made on pageNum or
     * pageSize.
     */
    public GetMessageCenterListReq(String msgType, int pageNum, int pageSize) {
        this.setMsgType(msgType);
        this.setPageNum(pageNum);
        this.setPageSize(pageSize);
    }

    @Override
    public String getAction() {
        return "/remind/user/msglog/list";
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public String getMsgType() {
        return msgType;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return GetMessageCenterListRsp.class;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
