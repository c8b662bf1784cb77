/*
 * Base of every request here: each subclass names its action path and may override the hint and
 * the reply class, which default to null and Rsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.model.ReqData;
import com.talrenix.qianshanjy.rsp.Rsp;

public abstract class Req extends ReqData {
    /**
     * Marked transient, so Java serialization skips it.
     */
    public transient String data;

    public interface ListReq {
        Integer getPageNum();

        Integer getPageSize();
    }

    public abstract String getAction();

    public String getData() {
        return this.data;
    }

    public String getHint() {
        return null;
    }

    public Class<? extends com.talrenix.qianshanjy.rsp.Rsp> getRspClass() {
        return Rsp.class;
    }

    public void setData(String data) {
        this.data = data;
    }
}
