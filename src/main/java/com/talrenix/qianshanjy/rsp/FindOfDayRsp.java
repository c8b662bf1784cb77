/*
 * Reply for one day of readings. It holds averages of SBP and DBP overall and in two further
 * variants, a window given by two long times, the per-reading BpInfo list, counts in three bands,
 * and a health-state text. The class has only getters and setters and computes nothing.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.BpInfo;

import java.util.List;

/**
 * 计划查询答复
 */
public class FindOfDayRsp extends Rsp {
	/**
	 * These averages are primitive ints, so they read 0 when never set; a zero average cannot be
	 * told apart from a missing one.
	 */
	public int avgDbp;
	public int avgDbpDl;
	public int avgDbpDn;
	public int avgSbp;
	public int avgSbpDl;
	public int avgSbpDn;
	/**
	 * Stored as plain longs exactly as given, with no check that the begin time precedes the end
	 * time.
	 */
	public long bestDrugBeginTime;
	public long bestDrugEndTime;
	/**
	 * Null until set. The counts below are separate fields and are not derived from this list.
	 */
	public List<BpInfo> bpCells;
	public int dangerNum;
	public String healthState;
	public int highNum;//非常危险数量
	public int normalNum;
	public int getAvgDbp() {
		return avgDbp;
	}
	
	public int getAvgDbpDl() {
		return avgDbpDl;
	}
	public int getAvgDbpDn() {
		return avgDbpDn;
	}
	public int getAvgSbp() {
		return avgSbp;
	}
	public int getAvgSbpDl() {
		return avgSbpDl;
	}
	public int getAvgSbpDn() {
		return avgSbpDn;
	}
	public long getBestDrugBeginTime() {
		return bestDrugBeginTime;
	}
	public long getBestDrugEndTime() {
		return bestDrugEndTime;
	}
	public List<BpInfo> getBpCells() {
		return bpCells;
	}
	public int getDangerNum() {
		return dangerNum;
	}
	public String getHealthState() {
		return healthState;
	}
	public int getHighNum() {
		return highNum;
	}
	public int getNormalNum() {
		return normalNum;
	}
	public void setAvgDbp(int avgDbp) {
		this.avgDbp = avgDbp;
	}
	public void setAvgDbpDl(int avgDbpDl) {
		this.avgDbpDl = avgDbpDl;
	}
	public void setAvgDbpDn(int avgDbpDn) {
		this.avgDbpDn = avgDbpDn;
	}
	public void setAvgSbp(int avgSbp) {
		this.avgSbp = avgSbp;
	}
	public void setAvgSbpDl(int avgSbpDl) {
		this.avgSbpDl = avgSbpDl;
	}
	public void setAvgSbpDn(int avgSbpDn) {
		this.avgSbpDn = avgSbpDn;
	}
	public void setBestDrugBeginTime(long bestDrugBeginTime) {
		this.bestDrugBeginTime = bestDrugBeginTime;
	}
	public void setBestDrugEndTime(long bestDrugEndTime) {
		this.bestDrugEndTime = bestDrugEndTime;
	}
	public void setBpCells(List<BpInfo> bpCells) {
		this.bpCells = bpCells;
	}
	public void setDangerNum(int dangerNum) {
		this.dangerNum = dangerNum;
	}
	public void setHealthState(String healthState) {
		this.healthState = healthState;
	}
	public void setHighNum(int highNum) {
		this.highNum = highNum;
	}
	public void setNormalNum(int normalNum) {
		this.normalNum = normalNum;
	}
	
}
