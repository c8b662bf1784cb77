/*
 * Custom message payload that adds a CustomAVInfo object and a list of question strings to
 * BaseCutomMessage, exposed through plain getters and setters.
 */
package com.talrenix.third.tim.entry;

import com.talrenix.qianshanjy.model.BaseCutomMessage;
import com.talrenix.qianshanjy.model.CustomAVInfo;

import java.util.List;

public class CustomMessageInfo extends BaseCutomMessage {

	public CustomAVInfo data;

	public List<String> questionArray;

	public CustomAVInfo getData() {
		return data;
	}

	public List<String> getQuestionArray() {
		return questionArray;
	}

	public void setData(CustomAVInfo data) {
		this.data = data;
	}

	public void setQuestionArray(List<String> questionArray) {
		this.questionArray = questionArray;
	}

}
