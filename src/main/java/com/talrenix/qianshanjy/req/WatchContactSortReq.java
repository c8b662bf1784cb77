/*
 * Builds a request that submits a new contact order to the watch contact sort path and accepts a
 * plain Rsp as its response.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.ArrayList;

/**
 * ===============Description===============
 * <p>
 * 修改联系人排序
 * <p>
 * =========================================
 */
public class WatchContactSortReq extends Req {

    /**
     * 参数顺序
     */
    public ArrayList<Integer> sorts;

    @Override
    public String getAction() {
        // The list is stored as given and is not copied, so changes to it before sending show up
        // in the request.
        return "/bloodPressure/watch/contact/sort";
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    public ArrayList<Integer> getSorts() {
        return sorts;
    }

    public void setSorts(ArrayList<Integer> sorts) {
        this.sorts = sorts;
    }

    @Override
    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }
}
