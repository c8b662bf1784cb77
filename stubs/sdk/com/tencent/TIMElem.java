// Stand-in for the Tencent IM SDK (com.tencent.TIM*): one element (text, image, sound...) of a message.
package com.tencent;

public class TIMElem {
    protected TIMElemType type;

    public TIMElemType getType() {
        return type;
    }
}
