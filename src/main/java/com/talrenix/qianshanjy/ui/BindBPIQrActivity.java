/*
 * QR scan screen that binds a device. For type "1" the scanned text must be a Bluetooth address:
 * it is connected through BluetoothController, and the server bind runs only after the connected
 * state is reported. For type "2" the text goes straight to bindDevice. The loading dialog and a
 * 20 s timeout are shared: showResult acts only while the dialog is showing and no success has
 * been shown, so callbacks that arrive after dismissal are ignored. On success it sets result
 * 10100, opens the next screen and finishes. On failure it opens the result screen for a result
 * and allows another bind.
 */
package com.talrenix.qianshanjy.ui;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Device;
import com.talrenix.qianshanjy.req.BindDeviceReq;
import com.talrenix.qianshanjy.rsp.BindDeviceRsp;
import com.talrenix.qianshanjy.rsp.FindDeviceRsp;
import com.talrenix.third.zxing.QrScanActivity;

import app.bluetooth.BluetoothController;
import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import util.StringUtils;

import com.google.zxing.Result;

/**
 * 扫描设备绑定界面
 */
public class BindBPIQrActivity extends QrScanActivity {
    public String deviceType;
    public BluetoothController bluetoothHelper = null;
    public Handler handler = new Handler();
    /**
     * Starts as BLOOD_PRESS and is replaced in onCreate from deviceType.
     */
    public DeviceType deviceKind = DeviceType.BLOOD_PRESS;
    /**
     * Snapshot of the controller's device taken just before connect. It is used to ignore state-0
     * events that belong to another address.
     */
    public BluetoothDevice bluetoothDevice = null;
    /**
     * Set after a successful bind so that showResult can run only once.
     */
    public boolean resultShown = false;
    /**
     * Blocks a second bind request while one is in flight. showResult clears it on failure.
     */
    public boolean binding = false;
    public Runnable timeoutTask;

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        // Both back controls close the screen directly. Every other click goes to the scanner
        // base.
        if (v.getId() != R.id.back && v.getId() != R.id.backBtn) {
            super.onClick(v);
        } else {
            finishActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed only while the shared controller's activity is a
        // BindBPIQrActivity.
        if (bluetoothHelper != null && bluetoothHelper.getActivity() instanceof BindBPIQrActivity)
            bluetoothHelper.removeListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 蓝牙相关请求的结果交给蓝牙控制器处理
        if (requestCode == 10017) {
            BluetoothController.getInstance().onActivityResult(requestCode, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // For example, a back press on the failure screen returns RESULT_CANCELED and closes the
        // scanner. The rebind button there returns RESULT_OK and keeps it open.
        if (resultCode != RESULT_OK) {
            finish();
        }
    }

    @SuppressLint("MissingSuperCall")
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set through the scanner base's initActivity call instead of
        // super.onCreate.
        super.initActivity(savedInstanceState, R.layout.activity_bind_bpi_qr);
        deviceType = getIntent().getStringExtra("deviceType");
        // finish() does not return. A null type then maps to BLOOD_PRESS in fromCode.
        if (deviceType == null)
            finish();
        deviceKind = DeviceType.fromCode(deviceType);
        if (deviceKind == DeviceType.SMART_WATCH) {
            this.getTitleBar().setTitle(getString(R.string.sb_watch));
        }
        showTitle();
        // When the timeout fires, it reports a failed bind.
        timeoutTask = new Runnable() {

            @Override
            public void run() {
                showResult(false, null);
            }
        };
    }

    /**
     * 显示页面标题
     */
    public final void showTitle() {
        ((TextView) findViewById(R.id.title)).setText(deviceKind.titleResId);
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        super.handleDecode(result, barcode);
        pauseCamera();
        // The camera stays paused. For a type other than "1" or "2" nothing further happens.
        if ("1".equals(deviceType))
            checkAddress(result.getText().trim());
        else if ("2".equals(deviceType))
            bindDeviceByCode(result.getText().trim());
    }

    /**
     * 绑定设备
     */
    public final void bindDevice(String address) {
        // A null address, or a bind already in progress, is ignored.
        if (address == null || binding)
            return;
        binding = true;
        final BindDeviceReq req = new BindDeviceReq(deviceType, address);
        new CachedRequest<BindDeviceRsp>(this, req, getLoadingDialog()) {
            @Override
            public void handleError(BindDeviceRsp response) {
                // Failure is reported before the base class handles the error.
                showResult(false, null);
                super.handleError(response);
            }

            @Override
            public void handleSuccess(BindDeviceRsp response) {
                // On success it flags deviceHasNew, records a local Device with the numbers from
                // the response and the scanned code, then shows the result. showResult must run
                // before resultShown is set, because it returns early once that flag is true.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("deviceHasNew", true);
                editor.apply();
                Device device = new Device();
                device.setDevType(deviceType);
                device.setNumbers(response.getNumbers());
                device.setCode(req.getCode());
                FindDeviceRsp.addDevice(device);
                showResult(true, req.getCode());
                resultShown = true;
                super.handleSuccess(response);
            }
        }.setNormalPriority();
    }

    public final void bindDeviceByCode(String Code) {
        bindDevice(Code);
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    public final void finishActivity() {
        finish();
    }

    /**
     * 展示结果。成功使用传递进来的mac，失败或取消返回null
     */
    public final void showResult(boolean isSuccess, String mac) {
        // This guard drops late events. For example, a timeout or disconnect that arrives after
        // the dialog was dismissed, or after a success, does nothing.
        if (!getLoadingDialog().isShowing() || resultShown)
            return;
        dismissDialog();
        Intent intent = new Intent(this, deviceKind.activityClass);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isBind", true);
        intent.putExtra("isSuccess", isSuccess);
        if (isSuccess) {
            // 10100 is the code BindBPIActivity checks to close itself.
            setResult(10100);
            if (mac != null)
                intent.putExtra("deviceCode", mac);
            // Routing on success works like this: is24h goes to AutoMeasureSetActivity, otherwise
            // type "2" goes to WatchHomeActivity, and otherwise the target is
            // deviceKind.activityClass, which is BindBPIStateActivity for type "1".
            if (getIntent().getBooleanExtra("is24h", false)) {
                intent.setClass(this, AutoMeasureSetActivity.class);
            } else if (deviceType.equals("2")) {
                intent.setClass(this, WatchHomeActivity.class);
            }
            startActivity(intent);
            finish();
        } else {
            // The failure screen is opened for a result, and binding is cleared so that a later
            // scan can bind again.
            startActivityForResult(intent, 0);
            binding = false;
        }
    }

    /**
     * 启动超时任务
     */
    public final void startTimeoutTimer() {
        // Showing the dialog is what makes showResult willing to act. Any earlier timeout is
        // removed before a new one is posted 20 000 ms ahead.
        getLoadingDialog().showLoading(R.string.connecting_bluetooth_device);
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 20 * 1000);
        }
    }

    /**
     * 关闭对话框
     */
    public final void dismissDialog() {
        getLoadingDialog().dismiss();
        // Dismissing the dialog also cancels the pending timeout, so it cannot report a failure
        // later.
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Registers the state listener on the shared controller, snapshots its current device, and
     * then connects to the normalized address.
     */
    public final void connectBluetooth(final String address) {
        if (bluetoothHelper == null)
            bluetoothHelper = BluetoothController.getInstance();

        bluetoothHelper.setListener(new BluetoothController.ConnectionStateListener() {
            @Override
            public void onStateChanged(int newState) {
                // State 2 starts the server bind, state 1 starts the timeout dialog, state 0 fails
                // only when the snapshot device has this address, and any other state fails.
                switch (newState) {
                    case 2:
                        bindDevice(address);
                        break;
                    case 1:
                        startTimeoutTimer();
                        break;
                    case 0:
                        BluetoothDevice device = bluetoothDevice;
                        if (device != null && address != null && address.equals(device.getAddress()))
                            showResult(false, null);
                        break;
                    default:
                        showResult(false, null);
                }
            }

            @Override
            public void onError(int errorCode) {
                showConnectError(errorCode);
            }
        });
        bluetoothDevice = bluetoothHelper.getBluetoothDevice();
        bluetoothHelper.connect(StringUtils.normalize(address), this);
    }

    /**
     * 显示蓝牙连接失败原因
     */
    public final void showConnectError(int code) {
        String msg = bluetoothHelper.getErrorMessage(code);
        // Codes 1 and 2 show a message that closes the screen when cancelled. Any other code
        // reports a failed bind.
        if (code == 1 || code == 2) {
            BaseDialog dlg = new MessageDialog(this,
                    getString(R.string.cant_accept), msg) {
                @Override
                public void onCancel() {
                    super.onCancel();
                    BindBPIQrActivity.this.finish();
                }

            };
            dlg.addButton(R.string.got_it);
            dlg.show();
        } else {
            showResult(false, null);
        }
    }

    public final void checkAddress(final String address) {
        // BluetoothAdapter.checkBluetoothAddress accepts only the "00:11:22:AA:BB:CC" form with
        // uppercase hex. Text that fails the check shows an error, and cancelling that error
        // resumes the camera.
        if (StringUtils.hasText(address) && BluetoothAdapter.checkBluetoothAddress(address))
            connectBluetooth(address);
        else {
            BaseDialog dlg = new MessageDialog(this,
                    R.string.error, R.string.qr_error) {
                @Override
                public void onCancel() {
                    super.onCancel();
                    BindBPIQrActivity.this.resumeCamera();
                }
            };
            dlg.addButton(R.string.button_ok);
            dlg.show();
        }
    }

    /**
     * 支持的设备的类型
     *
     */
    public enum DeviceType {
        /**
         * Each kind pairs a title string with the screen shown after a bind attempt.
         */
        BLOOD_PRESS("1", R.string.sb_press, BindBPIStateActivity.class),
        SMART_WATCH("2", R.string.sb_watch_title, BindWatchStateActivity.class);
        public int titleResId;
        public Class<?> activityClass;

        DeviceType(String type, int title, Class<?> cls) {
            titleResId = title;
            activityClass = cls;
        }

        /**
         * Any other code, including null, falls back to BLOOD_PRESS.
         */
        public static DeviceType fromCode(String code) {
            if ("2".equals(code))
                return SMART_WATCH;
            else if ("1".equals(code))
                return BLOOD_PRESS;
            else
                return DeviceType.BLOOD_PRESS;
        }
    }
}
