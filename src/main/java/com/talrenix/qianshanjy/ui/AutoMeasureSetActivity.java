/*
 * The screen sets a chosen auto-measure interval on the cuff. A click stores a command in
 * pendingAction and asks BluetoothController to connect. The connection listener sends the command
 * only when state 2 arrives, after setting the cuff's clock. A sent interval command, but not
 * stop, then posts a 24-hour period, and a failed post appends that period to a JSON list kept in
 * preferences.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.BloodTfVO;
import com.talrenix.qianshanjy.req.AddUpdate24logReq;
import com.talrenix.qianshanjy.req.BtReq;
import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.ArrayList;
import java.util.List;

import app.bluetooth.BluetoothController;
import app.request.CachedRequest;
import util.JsonUtils;
import util.StringUtils;

/**
 * 24小时自动测量设置: sends the cuff the 30/60/120-minute auto-measure command (or stop-auto)
 * once it is connected, and records the 24-hour period with /bloodPressure/24log/addOrUpdate.
 * A record the server did not take stays in the "addUpdate24log" preference, which MainActivity
 * sends with the next batch upload.
 */
public class AutoMeasureSetActivity extends BaseActivity {

    /**
     * This is 86,400,000 ms, added to the start time to give the end of the period.
     */
    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public String deviceCode;
    public TextView statusText;
    public RadioGroup intervalGroup;
    /**
     * The BtReq action to send once the cuff reports state 2, 0 when nothing waits.
     */
    public int pendingAction = 0;

    public static void launch(BaseActivity activity, String deviceCode) {
        Intent intent = new Intent(activity, AutoMeasureSetActivity.class);
        intent.putExtra("deviceCode", deviceCode);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceCode = getIntent().getStringExtra("deviceCode");
        setContentView(R.layout.activity_auto_measure_set);
        getTitleBar().setTitle(R.string.auto_measure_set_title);
        statusText = (TextView) findViewById(R.id.auto_measure_status);
        intervalGroup = (RadioGroup) findViewById(R.id.auto_measure_interval);
        // A click alone only connects; the state 2 branch below is the only place where a command
        // leaves for the cuff.
        BluetoothController.getInstance().setListener(new BluetoothController.ConnectionStateListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == 1) {
                    statusText.setText(R.string.bp_connecting);
                } else if (state == 2) {
                    sendPending();
                } else {
                    statusText.setText(R.string.bp_unconnected);
                }
            }

            @Override
            public void onError(int code) {
                // Clearing the waiting command means a state 2 that follows an error sends nothing
                // until the user clicks again.
                pendingAction = 0;
                String msg = BluetoothController.getInstance().getErrorMessage(code);
                // When the controller has no message for the code, the generic unconnected text is
                // shown instead.
                statusText.setText(msg == null ? getString(R.string.bp_unconnected) : msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps this screen from removing the listener when the controller now reports a
        // different activity.
        if (BluetoothController.getInstance().getActivity() == this) {
            BluetoothController.getInstance().removeListener();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 10017 go to the controller instead of BaseActivity; all other
        // codes take the normal path.
        if (requestCode == 10017) {
            BluetoothController.getInstance().onActivityResult(requestCode, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.auto_measure_start:
                int checked = intervalGroup.getCheckedRadioButtonId();
                if (checked == R.id.auto_measure_30) {
                    sendWhenConnected(BtReq.ACT_30_MINUTE);
                } else if (checked == R.id.auto_measure_120) {
                    sendWhenConnected(BtReq.ACT_120_MINUTE);
                } else {
                    sendWhenConnected(BtReq.ACT_60_MINUTE);
                }
                break;
            case R.id.auto_measure_stop:
                sendWhenConnected(BtReq.ACT_STOP_AUTO);
                break;
            case R.id.auto_measure_once:
                // A single measurement opens AutoMeasureActivity and leaves pendingAction as it
                // was.
                AutoMeasureActivity.startActivityFor(this, deviceCode);
                break;
            default:
                break;
        }
    }

    /**
     * Connects to the cuff; the command goes out when it reports state 2 (at once if it is
     * already connected).
     */
    public final void sendWhenConnected(int action) {
        // A second click before state 2 arrives overwrites the stored action, so only the latest
        // one is sent.
        pendingAction = action;
        BluetoothController.getInstance().connect(deviceCode, this);
    }

    /**
     * Sets the cuff's clock, then sends the waiting command.
     */
    public final void sendPending() {
        // Clearing the action before sending means a repeated state 2 report does not send the
        // same command twice.
        int action = pendingAction;
        pendingAction = 0;
        if (action == 0) {
            return;
        }
        // The result of the clock command is not checked; only the result of the action decides
        // the status text.
        BluetoothController.getInstance().sendRequest(BtReq.ACT_SET_TIME);
        if (!BluetoothController.getInstance().sendRequest(action)) {
            statusText.setText(R.string.bp_unconnected);
            return;
        }
        if (action == BtReq.ACT_STOP_AUTO) {
            statusText.setText(R.string.auto_measure_stopped);
        } else {
            // The label of the currently checked button fills the format argument of
            // auto_measure_sent.
            RadioButton checked = (RadioButton) findViewById(intervalGroup.getCheckedRadioButtonId());
            statusText.setText(getString(R.string.auto_measure_sent, checked.getText()));
            // Only interval commands are recorded; the stop command posts no period.
            save24log();
        }
    }

    /**
     * Records the 24 hours from now as this cuff's auto-measure period.
     */
    public final void save24log() {
        // For example, a start of 1,000,000 ms gives an end of 87,400,000 ms.
        final long start = System.currentTimeMillis();
        final AddUpdate24logReq req = new AddUpdate24logReq(deviceCode, start, start + DAY_MILLIS);
        new CachedRequest<Rsp>(this, req, getLoadingDialog()) {
            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
                List<BloodTfVO> tfs = null;
                String stored = preferences.getString("addUpdate24log", null);
                // If the stored text is empty or parsing yields null, a new empty list is started
                // instead.
                if (StringUtils.isNotEmpty(stored)) {
                    tfs = JsonUtils.fromJson(stored, new TypeToken<List<BloodTfVO>>() {
                    }.getType());
                }
                if (tfs == null) {
                    tfs = new ArrayList<BloodTfVO>();
                }
                BloodTfVO tf = new BloodTfVO();
                tf.setTfCode(req.getTfCode());
                tf.setTfStartTime(req.getTfStartTime());
                tf.setTfEndTime(req.getTfEndTime());
                // The new period is appended, so repeated failures keep every period in order;
                // nothing here removes entries.
                tfs.add(tf);
                // The whole list is rewritten as JSON each time, and apply saves it in the
                // background without blocking.
                preferences.edit().putString("addUpdate24log", JsonUtils.toJson(tfs)).apply();
            }
        }.setNormalPriority();
    }
}
