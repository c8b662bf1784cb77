// Stand-in for the Tencent IM SDK (com.tencent.TIM*): kind of a message element.
package com.tencent;

public enum TIMElemType {
    Text, Image, Sound, Custom, File, GroupTips, Video
}
