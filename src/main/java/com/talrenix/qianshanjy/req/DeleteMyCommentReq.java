/*
 * Carries a comment id and a type to the /community/mycomment/del action, using Tips.SUBMIT as its
 * hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 我的评论删除
 */
public class DeleteMyCommentReq extends Req {
    /**评论ID*/
    public Integer cid;

    /*
      类型
     */
    public Integer type;

    /**
     * Both values are boxed Integers, stored directly without setters, and either may be null.
     */
    public DeleteMyCommentReq(Integer cid,Integer type) {
        this.cid = cid;
        this.type = type;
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
        return "/community/mycomment/del";
    }
}
