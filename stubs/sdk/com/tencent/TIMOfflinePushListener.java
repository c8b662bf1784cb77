// Stand-in for the Tencent IM SDK (com.tencent.TIM*): told of a push that arrived while offline.
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
