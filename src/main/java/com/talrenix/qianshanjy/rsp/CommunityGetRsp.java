/*
 * Reply holding one CommunityData object in a public field, readable directly or through the
 * getter.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.CommunityData;

public class CommunityGetRsp extends Rsp {

	public CommunityData communityData;

	public CommunityData getCommunityData() {
		return communityData;
	}

	public void setCommunityData(CommunityData communityData) {
		this.communityData = communityData;
	}
	
	
}
