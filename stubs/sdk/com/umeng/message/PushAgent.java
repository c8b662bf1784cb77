// Stand-in for the Umeng push SDK (com.umeng.message): registration gives this install a device token
// (made once, kept in the app's preferences) and reports it to the callback; a push message is handed
// in with handleMessage (by a test or the start) and goes, as the SDK's own delivery does, to the app's push
// service when one is set (setPushIntentServiceClass: an intent with extra "body", the message JSON), else
// a custom message to the message handler.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler;
    private Class<?> pushIntentServiceClass;
    private int playSound;
    private int playLights;
    private int playVibrate;
    private int muteDurationSeconds;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** One agent per application (a new application, as each test has, gets a new one). */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public void onAppStart() {
    }

    /**
     * The token is made locally and kept in preferences, and onFailure is never called, unlike
     * Umeng, whose token comes from its servers after a network registration.
     */
    public void register(UPushRegisterCallback callback) {
        String token = prefs().getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    /** The device token, empty before the first registration. */
    public String getRegistrationId() {
        return prefs().getString("device_token", "");
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public void setNotificationPlaySound(int mode) {
        playSound = mode;
    }

    public void setNotificationPlayLights(int mode) {
        playLights = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        playVibrate = mode;
    }

    public void setMuteDurationSeconds(int seconds) {
        muteDurationSeconds = seconds;
    }

    /** A push message arrives: to the push service when one is set, else a custom one to the message handler. */
    public void handleMessage(UMessage msg) {
        if (pushIntentServiceClass != null) {
            context.startService(new Intent(context, pushIntentServiceClass).putExtra("body", msg.getRaw().toString()));
        } else if (messageHandler != null && msg.custom != null) {
            messageHandler.dealWithCustomMessage(context, msg);
        }
    }
}
