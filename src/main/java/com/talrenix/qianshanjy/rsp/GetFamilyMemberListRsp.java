package com.talrenix.qianshanjy.rsp;

/**
 * Reply of GetFamilyMemberListReq. No screen sends that request, so nothing reads more than the status fields of Rsp.
 */
public class GetFamilyMemberListRsp extends Rsp {
}
