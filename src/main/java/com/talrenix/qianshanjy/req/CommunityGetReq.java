/*
 * Holds a data id and a data type for the /community/community/get action, whose reply is read as
 * CommunityGetRsp. The constructor sets both values through their setters.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.CommunityGetRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 获取社区数据
 *
 */
public class CommunityGetReq extends Req {
	/**
	 * 数据ID
	 */
	public int dataId;
	
	/**
	 * 数据类型
	 */
	public int dataType;
	

	/**
	 * Neither value is range-checked, so zero or negative ids and types are stored like any other.
	 */
	public CommunityGetReq(int dataId,int dataType) {
		this.setDataId(dataId);
		this.setDataType(dataType);
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return CommunityGetRsp.class;
	}

	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}

	@Override
	public String getAction() {
		return "/community/community/get";
	}

	public int getDataId() {
		return dataId;
	}

	public void setDataId(int dataId) {
		this.dataId = dataId;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
}
