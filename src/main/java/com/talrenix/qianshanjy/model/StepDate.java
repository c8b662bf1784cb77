/*
 * Stores one step count snapshot for a day: an id, the day as a long, and the current and
 * previously recorded step counts as strings.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 声明计步时存的对象
 */
public class StepDate implements JsonInterface {

    public long id; //id
    public long today;//日期
    /**
     * Both counts stay strings, so any arithmetic needs parsing first, and a null count is
     * allowed.
     */
    public String step;//当前步数
    public String previousStep;//上一次记录的步数

    public StepDate(long id, long today, String step, String previousStep) {
        this.id = id;
        this.today = today;
        this.step = step;
        this.previousStep = previousStep;
    }

    /**
     * Leaves both counts null and the numbers at 0 until the setters run.
     */
    public StepDate() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id          = id;
    }

    public String getPreviousStep() {
        return this.previousStep;
    }

    public void setPreviousStep(String step) {
        this.previousStep = step;
    }
    public String getStep() {
        return this.step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public long getToday() {
        return this.today;
    }

    public void setToday(long today) {
        this.today = today;
    }



}
