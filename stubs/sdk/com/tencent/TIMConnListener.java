// Stand-in for the Tencent IM SDK (com.tencent.TIM*): told when the IM connection comes and goes.
package com.tencent;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
