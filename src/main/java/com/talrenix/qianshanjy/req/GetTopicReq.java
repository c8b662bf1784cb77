/*
 * Requests one community topic by id. The constructor stores the Integer through setTopicId, and
 * the overrides give the action path, the generic request hint and GetTopicRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetTopicRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetTopicReq extends Req {

	public GetTopicReq(Integer topicId) {
		this.setTopicId(topicId);
	}

	public Integer topicId;

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetTopicRsp.class;
	}

	public Integer getTopicId() {
		return topicId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	@Override
	public String getAction() {
		return "/community/topic/get";
	}

}
