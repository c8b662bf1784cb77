package com.talrenix.qianshanjy.rsp;

/**
 * Reply of GetMallHomeListReq. No screen sends that request, so nothing reads more than the status fields of Rsp.
 */
public class GetMallHomeRsp extends Rsp {
}
