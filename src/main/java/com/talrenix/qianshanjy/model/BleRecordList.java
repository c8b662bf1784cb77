/*
 * Collects the blood pressure records read in one batch into two de-duplicated lists: the user's
 * own records, and records that belong to others. It tracks the expected total so a caller can
 * tell when the read is complete. Duplicates are found with BloodPressureRecord.equals, and each
 * dropped duplicate is logged.
 */
package com.talrenix.qianshanjy.model;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;

public class BleRecordList {
	public int totleNum;
	public List<BloodPressureRecord> bloodPressureRecords;
	public List<BloodPressureRecord> othersRecords;
	
	{
		// An instance initializer creates both lists, so they are never null, even before clear is
		// called.
		bloodPressureRecords = new ArrayList<BloodPressureRecord>();
		othersRecords = new ArrayList<BloodPressureRecord>();
	}
	
	public void add(BloodPressureRecord record) {
		// contains uses BloodPressureRecord.equals, so two records with the same readings and
		// record time count as one.
		if (!bloodPressureRecords.contains(record)) {
			bloodPressureRecords.add(record);
		}else {
			Logger.log("个人血压记录重复---已去重 " + record.toString());
		}
	}

	public void addOthersRecords(BloodPressureRecord record) {
		if (!othersRecords.contains(record)) {
			othersRecords.add(record);
		}else {
			Logger.log("非本人血压记录重复----已去重 " + record.toString());
		}
	}
	
	public void clear() {
		totleNum = 0;
		bloodPressureRecords.clear();
		othersRecords.clear();
	}
	
	public int getTotleNum() {
		return totleNum;
	}
	public boolean hasOthersRecords() {
		return othersRecords.size() > 0;
	}
	

	public boolean isReadFinished() {
		// Counts only the records that were kept. For example, if totleNum is 5 and 4 unique
		// records plus 1 duplicate arrive, 4 is not equal to 5, so this stays false.
		return (bloodPressureRecords.size() + othersRecords.size()) == totleNum;
	}
	
	/**
	 * Returns the live internal list of the user's own records only. Records that belong to others
	 * are not included.
	 */
	public List<BloodPressureRecord> list() {
		return bloodPressureRecords;
	}
	
	public void setTotleNum(int totleNum) {
		this.totleNum = totleNum;
	}
}
