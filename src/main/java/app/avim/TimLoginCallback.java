/*
 * Handles the login started after a new signature is saved: an error clears the cached credentials
 * through the request's manager, and success does nothing.
 */
package app.avim;

import com.tencent.TIMCallBack;

public class TimLoginCallback implements TIMCallBack {
    public final TimSigRequest request;

    public TimLoginCallback(TimSigRequest request) {
        this.request = request;
    }

    @Override // 登录失败
    public void onError(int i, String s) {
        request.manager.clearTimInfo(request.loginActivity);
    }

    @Override // 登录成功
    public void onSuccess() {
    }
}
