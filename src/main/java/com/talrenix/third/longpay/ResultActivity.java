package com.talrenix.third.longpay;

import android.content.Intent;
import android.os.Bundle;

import com.talrenix.qianshanjy.ui.BaseActivity;

import app.longpay.SdkMsgReceiver;
import app.request.PayManager;

/**
 * The long-pay result screen: the long-pay page returns here with its result (extra "payCode", as
 * SdkMsgReceiver reads it), which goes on to the waiting PayManager. The long-pay host can't be had
 * here, so nothing but a test's own start brings a result; without one the payment counts as failed.
 */
public class ResultActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setPackage keeps the broadcast inside this app for SdkMsgReceiver.
        Intent result = new Intent(SdkMsgReceiver.ACTION).setPackage(getPackageName());
        // A start without payCode reports CODE_WXPAY_FAIL, so a missing result counts as a failed
        // payment.
        result.putExtra("payCode", getIntent().getIntExtra("payCode", PayManager.CODE_WXPAY_FAIL));
        sendBroadcast(result);
        // Finished in onCreate with no layout set, so the screen is never drawn.
        finish();
    }
}
