/*
 * Reply with a risk level, its rate, a description and a list of notes. The numeric fields are
 * Integer, so they stay null when absent.
 */
package com.talrenix.qianshanjy.rsp;

import java.util.List;

/**
 * 获取风险等级答复
 */
public class FindLevelRsp extends Rsp {
	public String desc;
	public Integer level;
	public List<String> notes;
	public Integer rate;
	public String getDesc() {
		return desc;
	}
	public Integer getLevel() {
		return level;
	}
	public List<String> getNotes() {
		return notes;
	}
	public Integer getRate() {
		return rate;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public void setNotes(List<String> notes) {
		this.notes = notes;
	}
	public void setRate(Integer rate) {
		this.rate = rate;
	}
}
