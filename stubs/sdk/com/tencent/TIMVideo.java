// Stand-in for the Tencent IM SDK (com.tencent.TIM*): the video part of a video element.
package com.tencent;

public class TIMVideo {
    private int duaration;
    private String type;

    public void setDuaration(int duaration) {
        this.duaration = duaration;
    }

    public void setType(String type) {
        this.type = type;
    }
}
