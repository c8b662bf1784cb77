/*
 * Sets up push messaging through PushAgent. init sends incoming messages to PushIntentService.
 * start marks the app start and registers the device, logging the device token on success or the
 * code and description on failure.
 */
package push;

import android.content.Context;

import com.talrenix.third.umeng.PushIntentService;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

import app.util.Logger;

/**
 * 友盟推送初始化：init 让推送消息交给 PushIntentService（转发为 TALRENIX_RECEIVED 广播），
 * start 在用户同意协议后注册推送，取得 deviceToken。
 */
public class PushInitializer {

    public static void init(Context context) {
        PushAgent.getInstance(context).setPushIntentServiceClass(PushIntentService.class);
    }

    public static void start(Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.onAppStart();
        // The callback only logs, and the device token is not kept here.
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.debug("push register success, deviceToken = " + deviceToken);
            }

            @Override
            public void onFailure(String code, String desc) {
                Logger.error("push register failure, code = " + code + ", desc = " + desc);
            }
        });
    }
}
