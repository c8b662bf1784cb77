// Stand-in for the Tencent IM SDK (com.tencent.TIM*): an image element (local path and quality level).
package com.tencent;

public class TIMImageElem extends TIMElem {
    private int level;
    private String path;

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
