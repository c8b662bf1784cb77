/*
 * Describes one page of message-log entries for the /im/log/list action, answered as
 * CustomerMsgLogRsp. The constructor fixes source to SOURCE_CUSTOMER and takes the direction,
 * message id and page size from the caller. After that, source can change only through setSource.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.CustomerMsgLogRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 获取客户消息列表
 *
 */
public class CustomerMsgLogReq extends Req {

	/**
	 * 消息来源:1客户即用户
	 */
	public static final String SOURCE_CUSTOMER = "1";

	/**
	 * 查询消息方向：1拉取历史
	 */
	public static final String QUERY_HISTORY = "1";

	/**
	 * 查询消息方向：2拉取新消息
	 */
	public static final String QUERY_NEW_MSG = "2";

	/**
	 * 消息来源
	 */
	public String source;

	/**
	 * 查询消息方向
	 */
	public String queryDirection;

	
	/**
	 * 消息ID
	 */
	public String msgId;
	/**
	 * 每页条数
	 */
	public int pageSize;

	/**
	 * queryDirection is meant to be QUERY_HISTORY or QUERY_NEW_MSG, but any string, including
	 * null, is stored unchanged. pageSize is also unchecked, so zero or negative values pass
	 * through.
	 */
	public CustomerMsgLogReq(String queryDirection, String msgId, int pageSize) {
		this.setSource(SOURCE_CUSTOMER);
		this.setQueryDirection(queryDirection);
		this.setMsgId(msgId);
		this.setPageSize(pageSize);
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return CustomerMsgLogRsp.class;
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public String getAction() {
		return "/im/log/list";
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getQueryDirection() {
		return queryDirection;
	}

	public void setQueryDirection(String queryDirection) {
		this.queryDirection = queryDirection;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
