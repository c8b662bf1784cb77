/*
 * Reply carrying one int step count; a reply without it reads as 0.
 */
package com.talrenix.qianshanjy.rsp;

/**
 * Today's step count.
 */
public class GetStepDataRsp extends Rsp {
    public int stepCount;

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }
}
