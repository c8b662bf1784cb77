/*
 * Holds one analysis row: a counts number, a level label and a ratio. All three are boxed types,
 * so each stays null until its setter is called.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class BloodUserTfAnalysisVO implements JsonInterface {
		
	public Integer counts;
	
	public String level;
	
	public Float ratio;

	public Integer getCounts() {
		return counts;
	}

	public String getLevel() {
		return level;
	}

	public Float getRatio() {
		return ratio;
	}

	public void setCounts(Integer counts) {
		this.counts = counts;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setRatio(Float ratio) {
		this.ratio = ratio;
	}	
	
	
}
