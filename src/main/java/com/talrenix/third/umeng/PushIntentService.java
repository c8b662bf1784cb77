/*
 * Receives raw push bodies from the Umeng SDK and hands them to NotificationReceiver as an
 * app-internal broadcast. It then parses the same body into a UMessage to record a click with
 * UTrack.
 */
package com.talrenix.third.umeng;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import app.util.Logger;

/**
 * 将推送消息内容转发为广播，并统计消息点击
 */
public class PushIntentService extends UmengMessageService {
    public PushIntentService() {
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            final String msg = intent.getStringExtra("body");
            Intent intent1=new Intent();
            intent1.setAction("com.talrenix.qianshanjy.action.TALRENIX_RECEIVED");
            // Setting the package keeps the broadcast inside this app.
            intent1.setPackage(context.getPackageName());
            intent1.putExtra("message",msg);
            context.sendBroadcast(intent1);
            // Parsing comes after the broadcast, so a malformed body is still forwarded but skips
            // click tracking and is only logged.
            UMessage message = new UMessage(new JSONObject(msg));
            UTrack.getInstance(getApplicationContext()).trackMsgClick(message);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
