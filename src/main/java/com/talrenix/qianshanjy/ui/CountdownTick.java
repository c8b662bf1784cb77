/*
 * Runnable run on the UI thread that writes the task's remaining seconds into its label, using the
 * format_countdown string.
 */
package com.talrenix.qianshanjy.ui;

import com.talrenix.qianshanjy.R;

/**
 * 广告页countdown 主线程
 */
public class CountdownTick implements Runnable {
    public final CountdownTask task;

    public CountdownTick(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // At zero the label is left as it is, because CountdownTask is then leaving for
        // MainActivity.
        if (task.activity.countdown > 0)
            task.countdownView.setText(task.activity.getString(R.string.format_countdown, task.activity.countdown));
    }
}
