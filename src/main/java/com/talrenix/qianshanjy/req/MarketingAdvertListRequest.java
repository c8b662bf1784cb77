/*
 * Builds the read of "/index/marketingadvert/list" from two ints, days and messageType, and types
 * the reply as MarketingAdvertListResponse.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.MarketingAdvertListResponse;
import com.talrenix.qianshanjy.rsp.Rsp;

public class MarketingAdvertListRequest extends Req {
    /**
     * HOME_PAGE is 1 and LAUNCH_PAGE is 2; nothing in this class ties them to messageType or
     * checks that the stored value is one of them.
     */
    public static final int HOME_PAGE = 1;
    public static final int LAUNCH_PAGE = 2;
    public int days;
    public int messageType;

    /**
     * Both parameters are int, so passing them in the wrong order still compiles.
     */
    public MarketingAdvertListRequest(int days, int messageType) {
        setDays(days);
        setMessageType(messageType);
    }

    public int getDays() {
        return this.days;
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public int getMessageType() {
        return this.messageType;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return MarketingAdvertListResponse.class;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public String getAction() {
        return "/index/marketingadvert/list";
    }
}
