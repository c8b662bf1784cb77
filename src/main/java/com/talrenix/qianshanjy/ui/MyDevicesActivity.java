/*
 * Shows whether a watch and a bpi device are bound, and routes taps on each row to a bind, unbind
 * or watch screen. Each onStart fetches the device list with FindDeviceReq, stores it as JSON in
 * shared preferences, reads it back and extracts the bpi code (type "1") and the watch code (type
 * "2"). The two codes are the shared state: updateStatusViews draws both rows from them, and
 * onClick uses them to decide what a tap does.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import util.JsonUtils;
import util.StringUtils;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Device;
import com.talrenix.qianshanjy.req.FindDeviceReq;
import com.talrenix.qianshanjy.rsp.FindDeviceRsp;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * @Description: 我的设备
 */
public class MyDevicesActivity extends BaseActivity {

    public TextView watchStatus;
    public TextView bpiStatus;
    public String bpiCode;
    public String watchCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device);
        // Runs before any device data has been loaded, and dereferences watchStatus and bpiStatus,
        // which only initData assigns.
        updateStatusViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from a bind screen refreshes both rows.
        loadDevices();
    }

    @Override
    public void initData() {
        watchStatus = (TextView) findViewById(R.id.watch_status);
        bpiStatus = (TextView) findViewById(R.id.bpi_status);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.watch_layout:
                // A bound watch opens the watch home screen; otherwise the watch bind screen
                // opens with type "2".
                if (!StringUtils.isEmpty(watchCode)) {
                    startActivity(new Intent(MyDevicesActivity.this, WatchHomeActivity.class));
                } else {
                    startBindActivity("2");
                }
                break;
            case R.id.bpi_layout:
                // A bound bpi shows the unbind confirmation; otherwise the bpi bind screen
                // opens with type "1".
                if (!StringUtils.isEmpty(bpiCode)) {
                    confirmUnbind("1");
                } else {
                    startBindActivity("1");
                }
                break;
            default:
                break;
        }
    }

    public final void loadDevices() {
        new CachedRequest<FindDeviceRsp>(this, new FindDeviceReq(), true, null ,false) {
            @Override
            public void handleSuccess(FindDeviceRsp rsp) {
                super.handleSuccess(rsp);
                BaseActivity.preferences.edit().putString("smart_devices", JsonUtils.toJson(rsp.getDevList())).apply();
                // The list is read back from preferences rather than used directly, with an empty
                // JSON array as the fallback when the key is missing.
                List<Device> list = JsonUtils.fromJson(BaseActivity.preferences.getString("smart_devices", "[]"), new TypeToken<List<Device>>() {
                }.getType());
                // Type "1" gives the bpi code and type "2" the watch code, matching the types
                // passed to startBindActivity.
                bpiCode = FindDeviceRsp.getCode("1", list);
                watchCode = FindDeviceRsp.getCode("2", list);
                refreshStatusViews(MyDevicesActivity.this);
            }

        }.setNormalPriority();
    }

    public final void updateStatusViews() {
        // The watch row's text and icon follow watchCode, the bpi row's follow bpiCode.
        int watchTextId = StringUtils.isEmpty(watchCode) ? R.string.device_not_bind : R.string.device_bind;
        // Both rows use the same pair of drawable ids, one for unbound and one for bound, chosen
        // by whether the code is empty.
        Drawable watchDrawable = ContextCompat.getDrawable(this, StringUtils.isEmpty(watchCode) ? 2131165842 : 2131165464);
        int bpiTextId = !StringUtils.isEmpty(bpiCode) ? R.string.device_bind : R.string.device_not_bind;
        Drawable bpiDrawable = ContextCompat.getDrawable(this, !StringUtils.isEmpty(bpiCode) ? 2131165464 : 2131165842);
        watchStatus.setText(watchTextId);
        watchStatus.setCompoundDrawablesWithIntrinsicBounds(watchDrawable, null, null, null);
        bpiStatus.setText(bpiTextId);
        bpiStatus.setCompoundDrawablesWithIntrinsicBounds(bpiDrawable, null, null, null);
    }

    public final void startBindActivity(String type) {
        // Only "1" selects the bpi bind screen; any other type, including null, opens the watch
        // bind screen.
        Class<?> cls = "1".equals(type) ? BindBPIActivity.class : BindWatchActvity.class;
        Intent intent = new Intent(MyDevicesActivity.this, cls);
        intent.putExtra("deviceType", type);
        startActivity(intent);
    }

    public final void confirmUnbind(final String type) {
        BaseDialog dialog = new MessageDialog(this, getString(R.string.unbind_device_hint)) {
            @Override
            public void onConfirm() {
                super.onConfirm();
            }

            // The onCancel callback opens the bind screen for the same type through bindDevice,
            // while onConfirm only delegates to the superclass.
            @Override
            public void onCancel() {
                super.onCancel();
                bindDevice(MyDevicesActivity.this , type);
            }
        };
        dialog.addButtons(getString(R.string.cancel), getString(R.string.unbind_device));
        dialog.show();
    }

    /**
     * Static forwarder that the request callback uses to redraw both rows.
     */
    public static void refreshStatusViews(MyDevicesActivity activity) {
        activity.updateStatusViews();
    }

    /**
     * Stores the code on the activity and returns the same value.
     */
    public static String setBpiCode(MyDevicesActivity activity, String code) {
        activity.bpiCode = code;
        return code;
    }

    public static String setWatchCode(MyDevicesActivity activity, String code) {
        activity.watchCode = code;
        return code;
    }

    public static void bindDevice(MyDevicesActivity activity, String type) {
        activity.startBindActivity(type);
    }
}
