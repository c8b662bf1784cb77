/*
 * Carries one suggestion text to "/feedback/add", with the Tips.SUBMIT hint and the base Rsp as
 * response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class AddFeedbackReq extends Req {
    public String suggest;

    /**
     * Leaves suggest null until setSuggest is called; the one-argument constructor below sets it
     * at once.
     */
    public AddFeedbackReq() {}

    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    public String getSuggest() {
        return this.suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public AddFeedbackReq(String suggest) {
        setSuggest(suggest);
    }

    public String getAction() {
        return "/feedback/add";
    }
}
