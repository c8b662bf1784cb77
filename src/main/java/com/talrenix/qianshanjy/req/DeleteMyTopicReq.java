/*
 * Sends one topic id to the /community/topic/del action, using Tips.SUBMIT as its hint and the
 * base Rsp as its reply type.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 我的话题删除
 */
public class DeleteMyTopicReq extends Req {
    /**话题ID*/
    public Integer topicId;

    /**
     * The id is stored as given and may be null.
     */
    public DeleteMyTopicReq(Integer topicId) {
        this.topicId = topicId;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    @Override
    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    @Override
    public String getAction() {
        return "/community/topic/del";
    }
}
