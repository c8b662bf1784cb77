/*
 * Timer task that lowers WelcomeActivity's countdown once per run and posts a CountdownTick to
 * redraw the label on the UI thread. When the count reaches zero, it stops the activity's shared
 * timer and opens MainActivity.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.widget.TextView;

import java.util.TimerTask;

/**
 * 启动页广告page倒计时
 * - 跳转主页面
 */
public class CountdownTask extends TimerTask {
    public final TextView countdownView;
    public final WelcomeActivity activity;

    public CountdownTask(WelcomeActivity activity, TextView countdownView) {
        this.activity = activity;
        this.countdownView = countdownView;
    }

    @Override
    public void run() {
        activity.countdown--;
        // 更新主线程倒计时UI
        activity.runOnUiThread(new CountdownTick(this));
        // Cancel and purge stop any further ticks, so MainActivity is started once and not again
        // on the next second.
        if (activity.countdown <= 0) {
            activity.timer.cancel();
            activity.timer.purge();
            // 跳过广告页进入首页
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
