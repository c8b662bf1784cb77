// Stand-in for the Tencent IM SDK (com.tencent.TIM*): state of a message.
package com.tencent;

public enum TIMMessageStatus {
    SendSucc, HasDeleted
}
