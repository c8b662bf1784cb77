package com.talrenix.qianshanjy.rsp;

/**
 * Reply to submitting the real-name data; only the status fields of Rsp.
 */
public class UpdataRealAuthRsp extends Rsp {
}
