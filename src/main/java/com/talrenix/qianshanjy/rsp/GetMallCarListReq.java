/*
 * Request for the mall car list: it supplies the action path, the shared request hint from Tips,
 * and MedicalCarUserResponse as its response class.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.req.Req;
import com.talrenix.qianshanjy.req.Tips;

public class GetMallCarListReq extends Req {

    @Override
    public String getHint() {
       return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return MedicalCarUserResponse.class;
    }

    @Override
    public String getAction() {
        return "/mall/car/list";
    }
}
