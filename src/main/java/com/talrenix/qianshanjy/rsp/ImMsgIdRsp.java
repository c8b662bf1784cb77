/*
 * Answers whether a message identifier already exists; exist stays 0 unless it is set, which reads
 * as not present.
 */
package com.talrenix.qianshanjy.rsp;

/**
 * 消息唯一标识
 */
public class ImMsgIdRsp extends Rsp {

    /** 是否已存在 1存在，0否 */
    public int exist;

    public int getExist() {
        return exist;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }
}
