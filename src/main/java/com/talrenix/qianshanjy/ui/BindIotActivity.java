/*
 * Screen for binding an IoT device, opened for a result through start. Its button launches
 * IotScanOrBandActivity. An OK result carrying "deviceCode" sends a bind request of type "3", and
 * on success it flags deviceHasNew, returns the code to its caller with RESULT_OK and finishes.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.BindDeviceReq;
import com.talrenix.qianshanjy.rsp.BindDeviceRsp;

import app.request.CachedRequest;

/**
 * 绑定物联网端设备
 *
 */

public class BindIotActivity extends BaseActivity {

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BindIotActivity.class), requestCode);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // bindViews runs from setContentView, so the button already exists when the listener is
        // attached.
        final Button button = findViewById(R.id.status);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IotScanOrBandActivity.start(BindIotActivity.this, true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. Only an OK result with data starts a bind.
        if (resultCode == RESULT_OK && data != null) {
            bindIotDevice(data.getStringExtra("deviceCode"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_iot);
    }

    /**
     * 绑定物联网设备
     */
    public final void bindIotDevice(final String code) {
        // A result without a "deviceCode" extra yields null and is ignored.
        if (code == null)
            return;
        final BindDeviceReq req = new BindDeviceReq("3", code);

        new CachedRequest<BindDeviceRsp>(this, req, getLoadingDialog()) {
            @Override
            public void handleError(BindDeviceRsp response) {
                // A failed bind is left to the base class, and this screen stays open.
                super.handleError(response);
            }

            @Override
            public void handleSuccess(BindDeviceRsp response) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("deviceHasNew", true);
                editor.apply();
                super.handleSuccess(response);
                // The bound code is handed back to the caller before this screen closes.
                Intent data = new Intent();
                data.putExtra("deviceCode", code);
                BindIotActivity.this.setResult(RESULT_OK, data);
                BindIotActivity.this.finish();
            }
        }.setNormalPriority();
    }
}
