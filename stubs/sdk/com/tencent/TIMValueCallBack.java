// Stand-in for the Tencent IM SDK (com.tencent.TIM*): result of a call that yields a value.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
