/*
 * Request for "/family/member/add" with a family member's mobile number, name and an int remind
 * flag; it uses the Tips.REQUEST message as its hint and names AddFamilyRsp as the response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.AddFamilyRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class AddFamilyReq extends Req {
    /**
     * A plain int; the setter stores whatever value is given.
     */
    public int isRemind;
    public String mobile;
    public String name;

    /**
     * The only constructor; the values go in as mobile, name, then isRemind, each through its
     * setter.
     */
    public AddFamilyReq(String mobile, String name, int isRemind) {
        setMobile(mobile);
        setName(name);
        setIsRemind(isRemind);
    }

    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public int getIsRemind() {
        return this.isRemind;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public Class<? extends Rsp> getRspClass() {
        return AddFamilyRsp.class;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return "/family/member/add";
    }
}
