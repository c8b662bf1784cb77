/*
 * Builds a paged message-log request for the /im/doctor/log/list action, with FreeMsgLogRsp as its
 * reply type and Tips.REQUEST as its hint. The constructor fills all four public fields through
 * their setters and fixes source to SOURCE_CUSTOMER, so callers choose only the direction, the
 * starting message id and the page size.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.FreeMsgLogRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class FreeMsgLogReq extends Req {
    // 反向查询，也就是查历史消息
    public final static String QUERY_HISTORY = "1";
    // 正向查询，也就是查最新消息，相当于轮询
    public final static String QUERY_NEW_MSG = "2";

    /**
     * The only source value defined here, and the one the constructor always stores; only
     * setSource can change it afterwards.
     */
    public final static String SOURCE_CUSTOMER = "1";

    /**
     * 来源：用户:1
     */
    public String source;
    /**
     * 查询的方向：QUERY_HISTORY QUERY_NEW_MSG
     */
    public String queryDirection;
    /**
     * 消息id：起始的消息编号
     */
    public String msgId;
    /**
     * 每页条数
     */
    public int pageSize;

    /**
     * queryDirection is stored as given without a check, so a value other than QUERY_HISTORY or
     * QUERY_NEW_MSG is sent unchanged.
     */
    public FreeMsgLogReq(String queryDirection, String msgId, int pageSize) {
        setSource(SOURCE_CUSTOMER);
        setQueryDirection(queryDirection);
        setMsgId(msgId);
        setPageSize(pageSize);
    }

    @Override
    public String getAction() {
        return "/im/doctor/log/list";
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return FreeMsgLogRsp.class;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getQueryDirection() {
        return queryDirection;
    }

    public String getSource() {
        return source;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQueryDirection(String queryDirection) {
        this.queryDirection = queryDirection;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
