/*
 * Starts StepService when any broadcast reaches this receiver, so step counting resumes after
 * boot.
 */
package com.talrenix.qianshanjy.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talrenix.qianshanjy.tools.StepService;

/**
 * 开机自动开始启动服务获取步数
 */
public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is never checked, and SDK levels 18 and below do nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //开机自动开始计步服务
            context.startService(new Intent(context, StepService.class));
        }
    }

}
