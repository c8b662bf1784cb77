/*
 * Shows the status of an IoT device, identified by a code, and lets the user bind, unbind or
 * recharge it. bindViews reads the code from the "code" extra, finds the views, and sets the bind
 * button. It loads the status only when the code is non-empty. loadDeviceStatus passes both the
 * cached response and the fresh response to showStatus, which fills in the details and refreshes
 * the bind button. Binding runs BindIotActivity with request code 1, and its result supplies a new
 * code and reloads the status.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.IotDeviceStatusReq;
import com.talrenix.qianshanjy.rsp.IotDeviceStatusRsp;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;

import app.request.CachedRequest;

import app.util.DateUtils;
import util.StringUtils;

public class GprsDeviceActivity extends BaseActivity {
    public String deviceCode;
    public TextView bindButton, expireTv, deviceCodeTv;
    public LinearLayout detailLayout;

    public static void start(Context context, String deviceCode) {
        Intent i = new Intent(context, GprsDeviceActivity.class);
        i.putExtra("code", deviceCode);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gprs_device);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // The code may be absent, in which case the screen starts in its unbound state and no
        // status request is made.
        deviceCode = getIntent().getStringExtra("code");
        bindButton = (TextView) findViewById(R.id.bind_button);
        deviceCodeTv = (TextView) findViewById(R.id.device_code);
        expireTv = (TextView) findViewById(R.id.service_time);
        detailLayout = (LinearLayout) findViewById(R.id.device_detail);
        updateBindButton();
        if (StringUtils.isNotEmpty(deviceCode)) {
            loadDeviceStatus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts; for request code 1 the new code comes from the "deviceCode"
        // extra, and a result for request code 2 closes this screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && data != null) {
                getLoadingDialog().showText(getString(R.string.bind_success));
                // The bind button is not updated here; showStatus does that once the status for
                // the new code arrives.
                deviceCode = data.getStringExtra("deviceCode");
                loadDeviceStatus();
            } else if (requestCode == 2) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.recharge_button:
                IotDeviceRechargeActivity.start(this, deviceCode, 2);
                break;
            case R.id.bind_layout:
                // With a device already bound, the dialog's cancel callback opens the bind screen;
                // with no device the bind screen opens directly.
                if (StringUtils.isNotEmpty(deviceCode)) {
                    BaseDialog messageDialog = new MessageDialog(this, R.string.unbind_device) {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                            BindIotActivity.start(GprsDeviceActivity.this, 1);
                        }
                    };
                    messageDialog.setDefaultButtons();
                    messageDialog.show();
                } else {
                    BindIotActivity.start(this, 1);
                }
                break;
        }
    }

    public void loadDeviceStatus() {
        IotDeviceStatusReq iotDeviceStatusReq = new IotDeviceStatusReq(deviceCode);
        // The cached response and the fresh response both reach showStatus, so the screen can fill
        // in before the network answers and then be overwritten.
        new CachedRequest<IotDeviceStatusRsp>(this, iotDeviceStatusReq, true) {
            @Override
            public void handleError(IotDeviceStatusRsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void notifyCachedResult(IotDeviceStatusRsp cache) {
                super.notifyCachedResult(cache);
                showStatus(cache);
            }

            @Override
            public void handleSuccess(IotDeviceStatusRsp rsp) {
                super.handleSuccess(rsp);
                showStatus(rsp);
            }
        }.setNormalPriority();

    }

    public final void updateBindButton() {
        // A non-empty code selects the unbind text and icon; a null or empty code selects the
        // bind-now text and icon.
        int title = StringUtils.isNotEmpty(deviceCode) ? R.string.unbind : R.string.bind_immediately;
        Drawable rightDrawable = ContextCompat.getDrawable(this, StringUtils.isNotEmpty(deviceCode) ? R.drawable.device_gprs_unbind : R.drawable.btn_bd_normal);
        bindButton.setText(title);
        // The drawable is placed in the first, left-hand slot, whatever the variable name says.
        bindButton.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
    }

    public void showStatus(IotDeviceStatusRsp cache) {

        // A null response leaves the detail layout and bind button unchanged.
        if (cache != null) {
            detailLayout.setVisibility(View.VISIBLE);
            deviceCodeTv.setText(getString(R.string.device_code) + cache.getIotDeviceVO().getCode());
            expireTv.setText(DateUtils.formatIsoDate(cache.getIotDeviceVO().getEndTime()));

            // An expired device shows its end date in the pressure_fail color, and any other
            // device in text_color_lv3.
            if (cache.getIotDeviceVO().isExpire()) {
                expireTv.setTextColor(getResources().getColor(R.color.pressure_fail));
            } else {
                expireTv.setTextColor(getResources().getColor(R.color.text_color_lv3));
            }

            updateBindButton();
        }

    }

}
