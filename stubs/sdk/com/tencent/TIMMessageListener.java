// Stand-in for the Tencent IM SDK (com.tencent.TIM*): told of new messages; returning true stops the
// messages from reaching the listeners added after this one.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
