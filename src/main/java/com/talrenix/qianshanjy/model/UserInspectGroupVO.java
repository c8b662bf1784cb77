/*
 * Groups inspection or lab report data under one heading: a count, a report data string and a list
 * of child report-type entries. The constructor seeds the list so a fresh instance never returns
 * null from getSubList.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 检验检查组
 * 
 */
public class UserInspectGroupVO implements JsonInterface {
	/**
	 * The count is a boxed Integer that stays null until set, and nothing here derives it from
	 * reportData.
	 */
	public Integer reportCount;//reportData的数量
	public String reportData;
	public List<InspectReportType> subList;
	
	/**
	 * Starting with an empty list lets callers add entries right away; a later setSubList(null)
	 * would remove that guarantee.
	 */
	public UserInspectGroupVO(){
		this.setSubList(new ArrayList<InspectReportType>());
	}

	public Integer getReportCount() {
		return reportCount;
	}

	public String getReportData() {
		return reportData;
	}

	public List<InspectReportType> getSubList() {
		return subList;
	}

	public void setReportCount(Integer reportCount) {
		this.reportCount = reportCount;
	}

	public void setReportData(String reportData) {
		this.reportData = reportData;
	}

	public void setSubList(List<InspectReportType> subList) {
		this.subList = subList;
	}
	
	
	

}
