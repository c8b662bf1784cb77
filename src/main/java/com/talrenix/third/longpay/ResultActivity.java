package com.talrenix.third.longpay;

import android.os.Bundle;

import com.talrenix.qianshanjy.ui.BaseActivity;

/**
 * The long-pay result screen. The long-pay host can't be had here, so it shows no payment page and
 * reports nothing: a payment through it stays unpaid.
 */
public class ResultActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
