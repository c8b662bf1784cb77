package com.talrenix.qianshanjy.rsp;

/**
 * Reply of ListTopicReq. No screen sends that request, so nothing reads more than the status fields of Rsp.
 */
public class ListTopicRsp extends Rsp {
}
