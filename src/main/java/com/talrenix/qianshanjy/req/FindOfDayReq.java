/*
 * Queries blood-pressure data from /bloodPressure/find/ofDay, reading the reply as FindOfDayRsp.
 * The constructor sets a time range, a count, a day and a type together.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.FindOfDayRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

//血压数据查询
public class FindOfDayReq extends Req {

	public Long beginDate;
	
    public Long endDate;
    
    public Integer lastNum;
    
    public Long day;
    
    public int type;
	
	@Override
	public Class<? extends Rsp> getRspClass() {
		return FindOfDayRsp.class;
	}

	/**
	 * Every argument except type may be null, and the boxed fields keep null as given.
	 */
	public FindOfDayReq(Long beginDate,Long endDate,Integer lastNum,Long day,int type) {
		this.setBeginDate(beginDate);
		this.setEndDate(endDate);
		this.setLastNum(lastNum);
		this.setDay(day);
		this.setType(type);
	}
	
	@Override
	public String getHint() {
		return Tips.REQUEST.getMsg();
	}
	
	@Override
	public String getAction() {
		return "/bloodPressure/find/ofDay";
	}

	/**
	 * The boxed fields may be null, but the getters return primitives. Unboxing a null beginDate,
	 * endDate, lastNum or day in a getter throws NullPointerException.
	 */
	public long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Long beginDate) {
		this.beginDate = beginDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public int getLastNum() {
		return lastNum;
	}

	public void setLastNum(Integer lastNum) {
		this.lastNum = lastNum;
	}

	public long getDay() {
		return day;
	}

	public void setDay(Long day) {
		this.day = day;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
