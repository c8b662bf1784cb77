/*
 * Reports the collected state of one knowledge item, keyed by its id.
 */
package com.talrenix.qianshanjy.rsp;

public class IsCollectRsp extends Rsp {

    public int aid;// 潜山知识ID
    /**
     * A primitive int, so an unset value reads 0, the same as the normal state.
     */
    public int states; // 状态 0:正常 ;1:收藏，3没有这个知识了

    public int getAid() {
        return aid;
    }

    public int getStates() {
        return states;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setStates(int states) {
        this.states = states;
    }
}
