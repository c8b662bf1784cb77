/*
 * First step of device binding. It reads "deviceType" from the launching intent, blinks a QR image
 * every 600 ms and, when the status text is tapped, opens BindBPIQrActivity for a result. It
 * closes itself when that flow returns result code 10100, which the scan screen sets after a
 * successful bind.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定血压计
 */

public class BindBPIActivity extends BaseActivity {
    public TextView statusText;
    public ImageView qrImage;
    public Timer blinkTimer;
    public String deviceType;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The settings button opens the store only for type "1". Type "2" does nothing.
        if (v.getId() == R.id.T_setting) {
            if ("1".equals(deviceType))
                StoreH5Activity.launchMall(this);
            else if ("2".equals(deviceType)) {
            }
        } else if (v.getId() == R.id.status) {
            openQrScan();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bpi);
        deviceType = getIntent().getStringExtra("deviceType");
        // finish() does not stop onCreate, so the rest of the setup still runs even when
        // deviceType is null.
        if (deviceType == null)
            finish();
        findViewById(R.id.T_setting).setOnClickListener(this);
        statusText = findViewById(R.id.status);
        qrImage = findViewById(R.id.qrImage);
        statusText.setOnClickListener(this);
        blinkTimer = new Timer();
        // The timer fires on its own thread, so the toggle is posted to the UI thread. The first
        // toggle comes after 600 ms and then every 600 ms until onDestroy cancels the timer.
        blinkTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        qrImage.setVisibility(qrImage.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                });
            }
        }, 600, 600);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        blinkTimer.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 绑定成功后关闭本页
        if (resultCode == 10100) {
            finish();
        }
    }

    /**
     * 扫描界面
     */
    public final void openQrScan() {
        Intent intent = new Intent(this, BindBPIQrActivity.class);
        intent.putExtra("deviceType", deviceType);
        // is24h is passed through so that the scan screen can route a success to
        // AutoMeasureSetActivity.
        intent.putExtra("is24h", getIntent().getBooleanExtra("is24h", false));
        startActivityForResult(intent, 11012);
    }
}
