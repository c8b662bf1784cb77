/*
 * Holds one time-period blood pressure summary: the average systolic and diastolic values, a date
 * value and a shuttle field.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 时段血压分析
 */

public class BloodUserHourAnalysisVO implements JsonInterface {
  /**
   * The averages are ints, so any fraction is lost before the value arrives here, and an absent
   * value reads as 0.
   */
  public int avgSbp;
  public int avgDbp;
  public long dates;
  public int shuttle;

  public int getAvgDbp() {
    return avgDbp;
  }

  public int getAvgSbp() {
    return avgSbp;
  }

  public long getDates() {
    return dates;
  }

  public int getShuttle() {
    return shuttle;
  }

  public void setAvgDbp(int avgDbp) {
    this.avgDbp = avgDbp;
  }

  public void setAvgSbp(int avgSbp) {
    this.avgSbp = avgSbp;
  }

  public void setDates(long dates) {
    this.dates = dates;
  }

  public void setShuttle(int shuttle) {
    this.shuttle = shuttle;
  }
}
