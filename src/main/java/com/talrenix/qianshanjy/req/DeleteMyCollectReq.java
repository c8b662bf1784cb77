/*
 * Carries an aid and a type to the /community/myarchives/del action, using Tips.SUBMIT as its
 * hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * 我的收藏删除
 */
public class DeleteMyCollectReq extends Req {
    /**资讯ID*/
    public Integer aid;

    /*
      类型
     */
    public Integer type;

    /**
     * Assigns the fields directly. The class has no getters or setters, so the public fields are
     * the only other access.
     */
    public DeleteMyCollectReq(Integer aid,Integer type) {
        this.aid = aid;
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
        return "/community/myarchives/del";
    }
}
