/*
 * Requests a community question-help entry by id. The constructor stores the Integer via
 * setQuestionHelpId, and the overrides give the action path, the standard hint and
 * GetQuestionHelpRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetQuestionHelpRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetQuestionHelpReq extends Req {

	/**
	 * A null id is stored unchanged, since no validation happens here.
	 */
	public GetQuestionHelpReq(Integer questionHelpId) {
		this.setQuestionHelpId(questionHelpId);
	}

	public Integer questionHelpId;

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	public Integer getQuestionHelpId() {
		return questionHelpId;
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetQuestionHelpRsp.class;
	}

	public void setQuestionHelpId(Integer questionHelpId) {
		this.questionHelpId = questionHelpId;
	}

	@Override
	public String getAction() {
		return "/community/questionHelp/get";
	}

}
