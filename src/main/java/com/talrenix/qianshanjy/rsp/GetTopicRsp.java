package com.talrenix.qianshanjy.rsp;

/**
 * Reply of GetTopicReq. No screen sends that request, so nothing reads more than the status fields of Rsp.
 */
public class GetTopicRsp extends Rsp {
}
