/*
 * Home screen for a blood-pressure device that shows whether it is connected over Bluetooth. The
 * device code comes from the "code" extra. If that is empty, onStart falls back to the stored
 * device of type "1". When Bluetooth is on, onStart registers a state listener and then connects.
 * The listener, an error, or a declined request 10017 sets the status icon and text. The measure
 * button goes to binding when there is no code, and to auto-measure setup otherwise.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrenix.qianshanjy.rsp.FindDeviceRsp;
import com.umeng.umzid.R;

import app.bluetooth.BluetoothController;

import util.StringUtils;

/**
 * @desc: 血压计首页
 */
public class TonometerHomeActivity extends BaseActivity {

    public ImageView statusImage;              //设备连接状态图标
    public TextView statusText;                //设备连接状态文字

    /**
     * Null or empty means no device is bound; onClick then sends the user to binding.
     */
    public String deviceCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_tonometer_home);

        initViews();

        // Runs after initViews; the views do not depend on the code, which is only used from
        // onStart onward.
        readDeviceCode();
    }

    public final void readDeviceCode() {
        deviceCode = getIntent().getStringExtra("code");
    }

    public final void initViews() {
        statusImage = (ImageView) findViewById(R.id.bp_status_image);
        statusText = (TextView) findViewById(R.id.bp_status_msg);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The fallback runs only when the intent gave no code. nullToEmpty keeps deviceCode
        // non-null once a stored device exists.
        if (StringUtils.isEmpty(deviceCode)) {
            if (FindDeviceRsp.getDevice("1") != null) {
                deviceCode = StringUtils.nullToEmpty(FindDeviceRsp.getDevice("1").getCode());
            }
        }

        // With Bluetooth off, the screen only shows the unconnected state and neither registers
        // the listener nor connects.
        if (!BluetoothController.getInstance().isBluetoothEnabled()) {
            statusImage.setImageResource(R.drawable.ic_device_disconnect);
            statusText.setText(getString(R.string.bp_unconnected));
        } else {
            // 注册状态回调
            registerStateCallback();

            // Without a code no connection is tried; the listener stays registered.
            if (StringUtils.isNotEmpty(deviceCode)) {
                // 连接设备
                BluetoothController.getInstance().connect(deviceCode, TonometerHomeActivity.this);
            }
        }
    }

    /**
     * 注册连接状态监听
     */
    public final void registerStateCallback() {
        BluetoothController.getInstance().setListener(new BluetoothController.ConnectionStateListener() {
            @Override
            public void onStateChanged(int state) {
                // State 2 shows connecting and 0 shows unconnected; any other state leaves the
                // display unchanged.
                if (state == 2) {
                    statusImage.setImageResource(R.drawable.ic_device_connecting);
                    statusText.setText(getString(R.string.bp_connecting));
                } else if (state == 0) {
                    statusImage.setImageResource(R.drawable.ic_device_disconnect);
                    statusText.setText(getString(R.string.bp_unconnected));
                }
            }

            @Override
            public void onError(int error) {
                statusImage.setImageResource(R.drawable.ic_device_disconnect);
                statusText.setText(getString(R.string.bp_unconnected));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 10017, RESULT_OK reconnects when a code is known; any other result shows
        // unconnected.
        if (requestCode == 10017) {
            if (resultCode == Activity.RESULT_OK) {
                if (StringUtils.isNotEmpty(deviceCode)) {
                    BluetoothController.getInstance().connect(deviceCode, this);
                }
            } else {
                statusImage.setImageResource(R.drawable.ic_device_disconnect);
                statusText.setText(getString(R.string.bp_unconnected));
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bp_measure:                   // 测量血压
                // A missing code sends the user to binding instead of measuring.
                if (!StringUtils.isNotEmpty(deviceCode)) {
                    openBindPage();
                } else {
                    AutoMeasureSetActivity.launch(this, deviceCode);
                }
                break;
            case R.id.bp_manual_input:              // 手动录入
                startActivity(new Intent(TonometerHomeActivity.this, ManualEntryActivity.class));
                break;
        }
    }

    /**
     * 跳转到设备绑定界面
     */
    public final void openBindPage() {
        // Opens binding with the "is24h" flag set and device type "1", the same type the onStart
        // fallback looks up.
        Intent intent = new Intent(this, BindBPIActivity.class);
        intent.putExtra("is24h", true);
        intent.putExtra("deviceType", "1");
        startActivity(intent);
    }
}
