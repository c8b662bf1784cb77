/*
 * Groups a list of marketing adverts with an effective date and a message type, mapped from JSON.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.List;

public class MarketingAdvertListDateTVO implements JsonInterface {
    /**
     * Null when the JSON has no marketingAdverts list.
     */
    public List<MarketingAdvertListTVO> marketingAdverts;

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    /**
     * Declared after its accessors, but Gson maps fields by name, so the order makes no
     * difference.
     */
    public String effectiveDate;
    /**
     * Reachable only as a public field, since no getter or setter exists for it.
     */
    public String messageType;

    public List<MarketingAdvertListTVO> getMarketingAdverts() {
        return marketingAdverts;
    }

    public void setMarketingAdverts(List<MarketingAdvertListTVO> marketingAdverts) {
        this.marketingAdverts = marketingAdverts;
    }
}
