// Stand-in for the Tencent IM SDK (com.tencent.TIM*): told when the login is taken away.
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
