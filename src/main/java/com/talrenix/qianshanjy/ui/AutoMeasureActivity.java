/*
 * Runs one automatic measurement against a Bluetooth device named by the "deviceCode" extra: it
 * connects, waits behind a loading dialog, draws each reported pressure on the wave view, and
 * hands the final result to BPEntryActivity. setupMeasure registers a connection-state listener
 * and starts the first connect. onBtRsp receives the device frames. Three handler tasks share one
 * Handler: a 20-second timeout that opens the bind screen, a poll that watches the measuring flag,
 * and a reconnect. The flags measuring, finishing, pendingStart and bindPending keep callbacks
 * that arrive late or more than once from repeating a start, a bind launch or a result.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.BpMedian;
import com.talrenix.qianshanjy.model.BpResult;
import com.talrenix.qianshanjy.rsp.BtRsp;
import com.talrenix.qianshanjy.ui.view.HeartRateView;
import com.talrenix.qianshanjy.ui.view.WaveTurnView;

import app.bluetooth.BluetoothController;

import app.dialog2.LoadingDialog;
import app.dialog2.MessageDialog;

import app.util.Logger;
import util.JsonUtils;
import util.StringUtils;

/**
 * 自动测量
 */
public class AutoMeasureActivity extends BaseActivity implements BluetoothController.BtRspListener {

    /**
     * waveView shows the pressure from each frame; heartRateView is stopped whenever the screen
     * finishes or the bind screen opens.
     */
    public WaveTurnView waveView;
    public HeartRateView heartRateView;

    /**
     * 延时处理
     */
    public Handler handler = new Handler();
    /**
     * These tasks are built in setupMeasure, so they stay null until it runs; onDestroy removes
     * pollTask and restartTask, and dismissWaitDialog removes timeoutTask.
     */
    public Runnable restartTask;
    public Runnable pollTask;
    public Runnable timeoutTask;

    /**
     * 设备编号
     */
    public String deviceCode;
    /**
     * 是否正在测量
     */
    public boolean measuring = false;

    /**
     * 是否正在结束
     */
    public boolean finishing = false;
    /**
     * 等待对话框
     */
    public LoadingDialog waitDialog = null;
    /**
     * 提示框
     */
    public MessageDialog promptDialog = null;

    /**
     * pendingStart is set when state 2 sends the start request, so that request goes out once per
     * connection. State 1 and any other state clear it, and while it is set the wait dialog's back
     * key does not end the screen.
     */
    public boolean pendingStart = false;

    /**
     * bindPending is set once the bind screen is launched, so only one launch happens. It is
     * cleared on state 2 and in onResume while Bluetooth is on.
     */
    public boolean bindPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceCode = StringUtils.emptyToNull(getIntent().getStringExtra("deviceCode"));
        // Without a device code there is nothing to connect to, so the screen finishes.
        if(deviceCode == null){
            finish();
        }
        // Keeps the display awake for the whole measurement.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_auto_measure);
        waveView = findViewById(R.id.waveTurnView);
        heartRateView = findViewById(R.id.heartRateView);
        waveView.setWaveColor(-6431413);
        waveView.setWaveAmplitude(10);
        waveView.setWaveFrequency(0.5f);
        waveView.setWaveShift(5);
        setupMeasure();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here lets a later timeout or error open the bind screen again after
        // the user returns.
        if (BluetoothController.getInstance().isBluetoothEnabled()) {
            bindPending = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed only when the controller's current activity is an
        // AutoMeasureActivity.
        if(BluetoothController.getInstance().getActivity() instanceof AutoMeasureActivity){
            BluetoothController.getInstance().removeListener();
        }
        // The wait dialog and its timeout go with the screen, so launchBind cannot run after
        // destroy.
        dismissWaitDialog();
        if (handler != null) {
            handler.removeCallbacks(pollTask);
            handler.removeCallbacks(restartTask);
        }
        resetMeasuring();
        waveView.reset();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10017) {
            // 交给蓝牙控制器处理
            BluetoothController.getInstance().onActivityResult(requestCode, resultCode, data);
            return;
        }
        // 跳转蓝牙绑定返回
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code other than 10017 is treated as the bind screen returning, since
        // launchBind starts it with request code 0. RESULT_OK reconnects; any other result ends
        // the measurement.
        if (resultCode == RESULT_OK) {
            // 绑定成功，重新连接
            resetMeasuring();
            if (promptDialog != null) {
                promptDialog.dismiss();
            }
            // showWaitDialog arms the 20-second timeout again, so a failed reconnect leads back to
            // launchBind.
            showWaitDialog();
            BluetoothController.getInstance().connect(deviceCode, this);
        } else {
            finishMeasure();
        }
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void onClick(View v) {
        // Both tvBack and btnCancel ask for confirmation, the same as the back key.
        switch (v.getId()) {
            case R.id.tvBack:
            case R.id.btnCancel:
                showCancelDialog();
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * 结束测量
     */
    public final void finishMeasure() {
        // Set before finishing so that a late state 2 or result frame does not start a request or
        // open the entry screen.
        finishing = true;
        heartRateView.stop();
        finish();
    }

    /**
     * 拉起绑定
     */
    public final synchronized void launchBind() {
        // The timeout, the state listener and handleStatus can all call this; synchronized
        // together with bindPending lets only the first call open the bind screen.
        if (bindPending) {
            return;
        }
        if (heartRateView != null) {
            heartRateView.stop();
        }
        resetMeasuring();
        Intent intent = new Intent(this, BindBPIStateActivity.class);
        intent.putExtra("deviceType", "1");
        intent.putExtra("isSuccess", false);
        startActivityForResult(intent, 0);
        bindPending = true;
    }

    /**
     * 隐藏等待对话框
     */
    public final void dismissWaitDialog() {
        if (null != waitDialog) {
            waitDialog.dismiss();
        }
        // Removing the timeout here means the bind screen is not launched once the device answers
        // within 20 seconds.
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * 测试设置
     */
    public final void setupMeasure() {
        // 连接超时后拉起绑定页
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                launchBind();
            }
        };

        final Runnable errorDialogAction = new Runnable() {
            @Override
            public void run() {
                showErrorDialog(getString(R.string.msg_bp_no_device));
            }
        };

        // 轮询测量
        pollTask = new Runnable() {
            @Override
            public void run() {
                // While measuring stays true this re-checks every 100 ms. Once it is false,
                // restartTask runs 1000 ms later. Example: after a device error sets measuring
                // false, closing the error dialog posts this task, and one second later a
                // reconnect starts.
                if (!measuring) {
                    handler.postDelayed(restartTask, 1000);
                } else {
                    handler.postDelayed(pollTask, 100);
                }
            }
        };

        // 重新连接设备
        restartTask = new Runnable() {
            @Override
            public void run() {
                showWaitDialog();
                // 重连
                BluetoothController.getInstance().connect(deviceCode, AutoMeasureActivity.this);
            }
        };

        // 设置蓝牙链接监听器
        BluetoothController.getInstance()
                .setListener(new BluetoothController.ConnectionStateListener() {
                    @Override
                    public void onStateChanged(int status) {
                        // State 1 clears pendingStart, so the next state 2 sends the start request
                        // again.
                        switch (status) {
                            case 1:
                                pendingStart = false;
                                Logger.log("bp device conncting.");
                                break;
                            case 2:
                                // State 2 after the user has chosen to finish sends nothing.
                                if (!finishing && !pendingStart) {
                                    pendingStart = true;
                                    BluetoothController.getInstance().sendRequest(16);
                                    BluetoothController.getInstance()
                                            .sendStateDelayed(1, 500);
                                    bindPending = false;
                                }
                                break;
                            default:
                                // 拉起绑定页
                                pendingStart = false;
                                launchBind();
                                dismissWaitDialog();
                                break;
                        }
                    }

                    @Override
                    public void onError(int code) {
                        handleStatus(code);
                    }
                });
        // connect
        showWaitDialog();
        // The wait dialog is shown first, so its timeout is already running when the connect
        // begins.
        BluetoothController.getInstance().connect(deviceCode, this);
    }

    /**
     * 按错误码提示用户或拉起绑定页
     */
    public final void handleStatus(int error) {
        String errorMessage = BluetoothController.getInstance().getErrorMessage(error);
        // Codes 1 and 2 show a message whose only button ends the screen. Codes 3 to 5 open the
        // bind screen. Other codes change nothing, and the running timeout still applies.
        switch (error) {
            case 1:
            case 2:
                showResultDialog(getString(R.string.diag_title_bluetooth), errorMessage);
                dismissWaitDialog();
                break;
            case 3:
            case 4:
            case 5:
                launchBind();// 拉起绑定页
                break;
            default:
                break;
        }
    }

    /**
     * 显示等待对话框
     */
    public final void showWaitDialog() {
        // The wait dialog never covers a visible prompt, and in that case no timeout is armed
        // either.
        if (promptDialog != null && promptDialog.isShowing()) {
            return;
        }
        // One dialog is created and reused. Its back key ends the measurement only before the
        // start request is sent; after that it returns false.
        if (null == waitDialog) {
            waitDialog = new LoadingDialog(this) {
                @Override
                public boolean onKeyDown(int keyCode, KeyEvent event) {
                    super.onKeyDown(keyCode, event);
                    if (keyCode == KeyEvent.KEYCODE_BACK && !pendingStart) {
                        finishMeasure();
                        return true;
                    }
                    return false;
                }
            };
        }
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
        if (null != handler) {
            // Removing before posting keeps a single 20 000 ms timer, restarted on each call
            // instead of stacked.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 20000L);
        }
    }

    /**
     * 结果处理结束
     */
    public final void resetMeasuring() {
        measuring = false;
    }

    public final void showErrorDialog(String message) {
        // Only one prompt exists at a time; the previous one is closed before a new one replaces
        // it.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        MessageDialog dialog = new MessageDialog(this, getString(R.string.diag_title_error), message) {
            @Override
            public void onConfirm() {
                super.onConfirm();
                finishMeasure();
            }

            @Override
            public void onCancel() {
                // Closing the error shows the wait dialog again and starts polling, which
                // reconnects because measuring is already false.
                super.onCancel();
                showWaitDialog();
                handler.post(pollTask);
            }
        };
        promptDialog = dialog;
        dialog.addButtons(R.string.btn_confirm, R.string.diag_close);
        dialog.showModal();
    }

    public final void showResultDialog(String title, String message) {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        MessageDialog dialog = new MessageDialog(this, title, message) {
            @Override
            public void onCancel() {
                super.onCancel();
                finishMeasure();
            }
        };
        promptDialog = dialog;
        // The single button's cancel path ends the measurement.
        dialog.addButton(R.string.btn_cancel);
        dialog.showModal();
    }

    /**
     * 显示取消测量对话框
     */
    public final void showCancelDialog() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        MessageDialog dialog = new MessageDialog(this, R.string.diag_title_cancel,
                R.string.diag_message_cancel) {
            @Override
            public void onConfirm() {
                super.onConfirm();
                // Request 2 is sent to the device before the screen ends.
                BluetoothController.getInstance().sendRequest(2);
                finishMeasure();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                promptDialog.dismiss();
            }
        };
        promptDialog = dialog;
        dialog.addButtons(R.string.btn_confirm, R.string.btn_cancel);
        dialog.showModal();
    }

    /**
     * The cuff's frames: once it answers, the wait ends and the measurement runs, its pressure on
     * the gauge; the result opens BPEntryActivity as an auto entry; an error is shown.
     */
    @Override
    public void onBtRsp(BtRsp rsp) {
        switch (rsp.getState()) {
            // Ready and pressure frames both set measuring, which keeps pollTask looping, and
            // close the wait dialog so the timeout cannot open the bind screen.
            case BtRsp.ST_START_READY:
            case BtRsp.ST_START_PRESSURE:
                measuring = true;
                dismissWaitDialog();
                BpMedian median = rsp.parseBody(BpMedian.class);
                if (median != null) {
                    waveView.value = median.getPressure();
                    waveView.invalidate();
                }
                break;
            case BtRsp.ST_START_RESULT:
                BpResult result = rsp.parseBody(BpResult.class);
                // A result that arrives after the user chose to finish is dropped. Otherwise it is
                // passed on as JSON together with the device code and the current time in
                // milliseconds.
                if (result != null && !finishing) {
                    resetMeasuring();
                    Intent intent = new Intent(this, BPEntryActivity.class);
                    intent.putExtra("isFromAutoEntry", true);
                    intent.putExtra("bpResult", JsonUtils.toJson(result));
                    intent.putExtra("deviceCode", deviceCode);
                    intent.putExtra("time", System.currentTimeMillis());
                    startActivity(intent);
                    finishMeasure();
                }
                break;
            case BtRsp.ST_START_ERR:
                resetMeasuring();
                dismissWaitDialog();
                // measuring is false at this point, so closing this dialog leads through pollTask
                // to a reconnect.
                showErrorDialog(BluetoothController.getInstance().getErrorMessage(6));
                break;
            default:
                break;
        }
    }

    /**
     * Callers start the screen with only the device number; every other step begins in onCreate.
     */
    public static void startActivityFor(BaseActivity activity, String deviceNo) {
        Intent intent = new Intent(activity, AutoMeasureActivity.class);
        intent.putExtra("deviceCode", deviceNo);
        activity.startActivity(intent);
    }
}
