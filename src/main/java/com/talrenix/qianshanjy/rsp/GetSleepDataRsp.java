/*
 * Response carrying one sleep summary: start and end times as long values, and total, deep and
 * shallow durations as ints.
 */
package com.talrenix.qianshanjy.rsp;

/**
 * The durations are stored separately. Nothing here checks that depthTimes plus shallowTimes
 * equals sumTimes, or that endSleepTime comes after startSleepTime, so 300 deep plus 120 shallow
 * against a total of 450 is accepted as is.
 */
public class GetSleepDataRsp extends Rsp {

    /**
     * 开始睡眠时间
     */
    public long startSleepTime;

    /**
     * 结束睡眠时间
     */
    public long endSleepTime;

    /**
     * 睡眠总时长
     */
    public int sumTimes;

    /**
     * 深睡眠时长
     */
    public int depthTimes;

    /**
     * 浅睡眠时长
     */
    public int shallowTimes;

    public int getDepthTimes() {
        return depthTimes;
    }

    public long getEndSleepTime() {
        return endSleepTime;
    }

    public int getShallowTimes() {
        return shallowTimes;
    }

    public long getStartSleepTime() {
        return startSleepTime;
    }

    public int getSumTimes() {
        return sumTimes;
    }

    public void setDepthTimes(int depthTimes) {
        this.depthTimes = depthTimes;
    }

    public void setEndSleepTime(long endSleepTime) {
        this.endSleepTime = endSleepTime;
    }

    public void setShallowTimes(int shallowTimes) {
        this.shallowTimes = shallowTimes;
    }

    public void setStartSleepTime(long startSleepTime) {
        this.startSleepTime = startSleepTime;
    }

    public void setSumTimes(int sumTimes) {
        this.sumTimes = sumTimes;
    }

}
