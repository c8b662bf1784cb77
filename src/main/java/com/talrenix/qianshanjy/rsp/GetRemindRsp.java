package com.talrenix.qianshanjy.rsp;

/**
 * Reply of GetRemindReq. No screen sends that request, so nothing reads more than the status fields of Rsp.
 */
public class GetRemindRsp extends Rsp {
}
