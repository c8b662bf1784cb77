// Stand-in for the Tencent IM SDK (com.tencent.TIM*): the cover picture of a video element.
package com.tencent;

public class TIMSnapshot {
    private String type;
    private int width;
    private int height;

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
