/*
 * Reply that carries back a CacheReq alongside the error code and text passed to Rsp through the
 * second constructor.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.req.CacheReq;

/**
 * 缓存答复
 */
public class CacheRsp extends Rsp {

	public CacheReq cacheReq;
	
	public CacheRsp() {
	}

	public CacheRsp(Integer errorCode, String errorInfo) {
		super(errorCode, errorInfo);
	}

	public CacheReq getCacheReq() {
		return cacheReq;
	}

	public void setCacheReq(CacheReq cacheReq) {
		this.cacheReq = cacheReq;
	}

	
}
