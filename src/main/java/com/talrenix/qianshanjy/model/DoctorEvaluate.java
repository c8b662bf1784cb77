package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * The evaluation the user gave for an inquiry.
 */
public class DoctorEvaluate implements JsonInterface {
    /**
     * satisfaction is kept as text. This class does not limit its values.
     */
    public String satisfaction;

    public String getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }
}
