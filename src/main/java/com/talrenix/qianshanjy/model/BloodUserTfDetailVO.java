/*
 * Holds a summary of pressure readings: averages, highs and lows of the two pressures, an average
 * heart rate and two nor values. Each high and low is paired with a Long time. Every field is
 * boxed, so an absent value stays null rather than 0. The accessors only get or set fields and do
 * no checks.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class BloodUserTfDetailVO implements JsonInterface {
	
	public Integer avgDbg;
	
	public Integer avgHeartRate;
	
	public Integer avgSbp;
	
	public Integer maxDbp;
	
	/**
	 * Time paired with maxDbp. maxSbpTime, minDbpTime and minSbpTime pair the same way with
	 * maxSbp, minDbp and minSbp.
	 */
	public Long maxDbpTime;
	
	public Integer maxSbp;
	
	public Long maxSbpTime;
	
	public Integer minDbp;
	
	public Long minDbpTime;
	
	public Integer minSbp;

	public Long minSbpTime;
	
	public Integer norDbp;
	
	public Integer norSbp;

	/**
	 * Getters return the stored boxed value unchanged. A caller that unboxes into int gets a
	 * NullPointerException when the field was never set.
	 */
	public Integer getAvgDbg() {
		return avgDbg;
	}

	public Integer getAvgHeartRate() {
		return avgHeartRate;
	}

	public Integer getAvgSbp() {
		return avgSbp;
	}

	public Integer getMaxDbp() {
		return maxDbp;
	}

	public Long getMaxDbpTime() {
		return maxDbpTime;
	}

	public Integer getMaxSbp() {
		return maxSbp;
	}

	public Long getMaxSbpTime() {
		return maxSbpTime;
	}

	public Integer getMinDbp() {
		return minDbp;
	}

	public Long getMinDbpTime() {
		return minDbpTime;
	}

	public Integer getMinSbp() {
		return minSbp;
	}

	public Long getMinSbpTime() {
		return minSbpTime;
	}

	public Integer getNorDbp() {
		return norDbp;
	}

	public Integer getNorSbp() {
		return norSbp;
	}

	public void setAvgDbg(Integer avgDbg) {
		this.avgDbg = avgDbg;
	}

	public void setAvgHeartRate(Integer avgHeartRate) {
		this.avgHeartRate = avgHeartRate;
	}

	public void setAvgSbp(Integer avgSbp) {
		this.avgSbp = avgSbp;
	}

	public void setMaxDbp(Integer maxDbp) {
		this.maxDbp = maxDbp;
	}

	public void setMaxDbpTime(Long maxDbpTime) {
		this.maxDbpTime = maxDbpTime;
	}

	public void setMaxSbp(Integer maxSbp) {
		this.maxSbp = maxSbp;
	}

	public void setMaxSbpTime(Long maxSbpTime) {
		this.maxSbpTime = maxSbpTime;
	}

	public void setMinDbp(Integer minDbp) {
		this.minDbp = minDbp;
	}

	public void setMinDbpTime(Long minDbpTime) {
		this.minDbpTime = minDbpTime;
	}

	public void setMinSbp(Integer minSbp) {
		this.minSbp = minSbp;
	}

	public void setMinSbpTime(Long minSbpTime) {
		this.minSbpTime = minSbpTime;
	}

	public void setNorDbp(Integer norDbp) {
		this.norDbp = norDbp;
	}

	public void setNorSbp(Integer norSbp) {
		this.norSbp = norSbp;
	}	
	
	
}
