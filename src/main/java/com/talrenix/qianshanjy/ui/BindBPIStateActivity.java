/*
 * Result screen shown after a bind attempt, driven by the isSuccess, deviceType and deviceCode
 * extras. After a failure its button returns RESULT_OK, which keeps BindBPIQrActivity open for
 * another scan. After a successful type "1" bind it blinks a QR image, and its button opens
 * AutoMeasureActivity with the normalized device code and then closes.
 */
package com.talrenix.qianshanjy.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;

import java.util.Timer;
import java.util.TimerTask;

import util.StringUtils;

/**
 * 绑定血压计
 */

public class BindBPIStateActivity extends BaseActivity {
    public TextView titleText;
    public TextView subText;
    public TextView failIcon;
    public TextView actionButton;
    public ImageView qrImage;
    public ImageView successIcon;
    public FrameLayout bottomLayout;
    public Timer blinkTimer;

    public boolean success = false;
    public String deviceType, deviceCode;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.stateBtn) {
            // On success only type "1" does anything. Type "2" leaves the screen open.
            if (success) {
                if ("1".equals(deviceType)) {
                    AutoMeasureActivity.startActivityFor(BindBPIStateActivity.this, StringUtils.normalize(deviceCode));
                    finish();
                } else if ("2".equals(deviceType)) {
                }
            } else {
                // RESULT_OK keeps the scanner open, since it finishes on any other result, so this
                // button works as a rebind.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bpi_state);

        deviceType = getIntent().getStringExtra("deviceType");
        // finish() does not stop onCreate, so the views are still bound and updated after it.
        if (deviceType == null)
            finish();
        success = getIntent().getBooleanExtra("isSuccess", false);
        deviceCode = getIntent().getStringExtra("deviceCode");
        // A success without a device code cannot open the measuring screen, so the screen is
        // closed.
        if (success && deviceCode == null)
            finish();
        getIntent().getBooleanExtra("isBind", false);
        // The views are found here rather than in the bindViews hook, so they are looked up after
        // setContentView has run its hooks.
        bindViews3();
        updateView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only after a type "1" success, hence the null check.
        if (success && blinkTimer != null)
            blinkTimer.cancel();
    }

    /**
     * 根据绑定结果给界面不同的显示
     */
    public final void updateView() {
        // The failure layout hides the subtitle and bottom area and relabels the button as rebind.
        if (!success) {
            actionButton.setText(getString(R.string.rebind));
            failIcon.setVisibility(View.VISIBLE);
            subText.setVisibility(View.GONE);
            titleText.setText(getString(R.string.device_bind_failed));
            successIcon.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else if ("1".equals(deviceType)) {
            actionButton.setText(getString(R.string.next_measure));
            failIcon.setVisibility(View.GONE);
            subText.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.device_bind_succ));
            successIcon.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            // Same 600 ms blink as the bind screen. The toggle is posted to the UI thread because
            // the timer runs on its own thread.
            blinkTimer = new Timer();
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
        } else if ("2".equals(deviceType)) {

        }
    }

    /**
     * 绑定控件
     */
    public final void bindViews3() {
        titleText = findViewById(R.id.statusTitle);
        subText = findViewById(R.id.sub);
        failIcon = findViewById(R.id.icon);
        actionButton = findViewById(R.id.stateBtn);
        successIcon = findViewById(R.id.banner);
        qrImage = findViewById(R.id.qrImage);
        bottomLayout = findViewById(R.id.bottomLayout);

        actionButton.setOnClickListener(this);
    }
}
