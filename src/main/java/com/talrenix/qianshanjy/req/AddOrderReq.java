/*
 * Places an order at "/mall/order/add" from a list of Cart entries and an express id, with the
 * Tips.SUBMIT hint and AddOrderRsp as response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.model.Cart;
import com.talrenix.qianshanjy.rsp.AddOrderRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.List;

public class AddOrderReq extends Req {
    public int expressId;
    public List<Cart> list;

    /**
     * The only constructor: the list goes first, then the express id, and the list is kept by
     * reference rather than copied.
     */
    public AddOrderReq(List<Cart> list, int expressId) {
        setList(list);
        setExpressId(expressId);
    }

    public int getExpressId() {
        return this.expressId;
    }

    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    public List<Cart> getList() {
        return this.list;
    }

    public Class<? extends Rsp> getRspClass() {
        return AddOrderRsp.class;
    }

    public void setExpressId(int expressId) {
        this.expressId = expressId;
    }

    public void setList(List<Cart> list) {
        this.list = list;
    }

    public String getAction() {
        return "/mall/order/add";
    }
}
