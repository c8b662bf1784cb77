/*
 * Turns the long-pay result broadcast into a PayManager call. It is registered with
 * getIntentFilter and answers only intents carrying ACTION, and only once a PayManager has been
 * set.
 */
package app.longpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.request.PayManager;

/**
 * Reads the long-pay result that com.talrenix.third.longpay.ResultActivity broadcasts (extra
 * "payCode": PayManager.CODE_WXPAY_SUCCESS, CODE_WXPAY_FAIL or CODE_WXPAY_FAIL_CANCLE) and tells
 * the PayManager.
 */
public class SdkMsgReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.talrenix.qianshanjy.action.LONGPAY_RESULT";

    public PayManager payManager;

    public void setPayManager(PayManager payManager) {
        this.payManager = payManager;
    }

    public IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Until setPayManager is called, every broadcast is dropped.
        if (payManager == null || intent == null || !ACTION.equals(intent.getAction()))
            return;
        // A missing payCode defaults to failure. Any value other than success or fail, including
        // an unknown one, is reported as a cancel.
        int code = intent.getIntExtra("payCode", PayManager.CODE_WXPAY_FAIL);
        if (code == PayManager.CODE_WXPAY_SUCCESS)
            payManager.onPaySuccess();
        else if (code == PayManager.CODE_WXPAY_FAIL)
            payManager.onPayFail();
        else
            payManager.onPayCancel();
    }
}
