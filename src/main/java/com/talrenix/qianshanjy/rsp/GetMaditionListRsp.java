/*
 * Wraps a list of MaditionInfo items, reachable directly or through getList and setList unchanged.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.MaditionInfo;

import java.util.List;

/**
 * 用药列表
 */
public class GetMaditionListRsp extends Rsp {

	public List<MaditionInfo> list;

	public List<MaditionInfo> getList() {
		return list;
	}

	public void setList(List<MaditionInfo> list) {
		this.list = list;
	}

}
