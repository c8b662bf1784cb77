// Stand-in for the Tencent IM SDK (com.tencent.TIM*): a voice element.
package com.tencent;

/**
 * Sound element; only path and duration can be read back.
 */
public class TIMSoundElem extends TIMElem {
    private byte[] data;
    private String path;
    private long duration;

    public TIMSoundElem() {
        type = TIMElemType.Sound;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
