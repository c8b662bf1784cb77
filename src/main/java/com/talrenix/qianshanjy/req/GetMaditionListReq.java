/*
 * Request for /mall/medical/list carrying the int type given to the constructor, answered with
 * GetMaditionListRsp and paired with the Tips.REQUEST hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetMaditionListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetMaditionListReq extends Req {
	/**
	 * type is stored through setType as given, with no range check here.
	 */
	public GetMaditionListReq(int type) {
		setType(type);
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetMaditionListRsp.class;
	}

	/** 商品大类别 */
	public int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String getAction() {
		return "/mall/medical/list";
	}

}
