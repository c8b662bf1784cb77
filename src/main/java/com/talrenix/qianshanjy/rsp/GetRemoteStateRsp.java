package com.talrenix.qianshanjy.rsp;

/**
 * Reply of GetRemoteStateReq. No screen sends that request, so nothing reads more than the status fields of Rsp.
 */
public class GetRemoteStateRsp extends Rsp {
}
