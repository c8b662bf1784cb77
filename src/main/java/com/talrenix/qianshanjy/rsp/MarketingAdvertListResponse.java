/*
 * Carries marketing advert entries grouped by date. The getter hands out the stored list itself,
 * so any change a caller makes is seen by every other holder of this response.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.MarketingAdvertListDateTVO;

import java.util.List;

public class MarketingAdvertListResponse extends Rsp {

	public List<MarketingAdvertListDateTVO> marketingAdvertListDates;

	public List<MarketingAdvertListDateTVO> getMarketingAdvertListDates() {
		return marketingAdvertListDates;
	}

	public void setMarketingAdvertListDates(List<MarketingAdvertListDateTVO> marketingAdvertListDates) {
		this.marketingAdvertListDates = marketingAdvertListDates;
	}
	
}
