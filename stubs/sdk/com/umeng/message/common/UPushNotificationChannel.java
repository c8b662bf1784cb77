// Stand-in for the Umeng push SDK (com.umeng.message): the default notification channel of push
// notifications, created on first use.
package com.umeng.message.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class UPushNotificationChannel {
    public static NotificationChannel getDefaultMode(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = nm.getNotificationChannel("upush_default");
        if (channel == null) {
            channel = new NotificationChannel("upush_default", "推送通知", NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(channel);
        }
        return channel;
    }
}
