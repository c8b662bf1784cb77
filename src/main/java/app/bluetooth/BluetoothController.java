/*
 * A single shared controller runs one Bluetooth LE link to the cuff. connect stores the calling
 * activity and address, checks the adapter, and then connectToDevice binds BluetoothLeService and
 * registers gattReceiver for its local broadcasts. State goes to 1 in connect, to 2 when the
 * service reports discovered services and back to 0 on disconnect; each change or error reaches
 * the one registered ConnectionStateListener. sendRequest and sendCommand need a non-null request
 * or a transport. Without a transport, commands are written through the service on the handler
 * after 100 ms, and writeCommand reposts failed writes while retries remain.
 */
package app.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.bt.BluetoothLeService;
import com.talrenix.qianshanjy.req.BtReq;
import com.talrenix.qianshanjy.rsp.BtRsp;
import com.talrenix.qianshanjy.ui.BaseActivity;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.util.Logger;
import util.StringUtils;

public class BluetoothController {
    public static final String WRITE_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String WRITE_UUID         = "0000fff3-0000-1000-8000-00805f9b34fb";
    /**
     * Created lazily by getInstance, so every caller shares its state, listener and activity.
     */
    public static BluetoothController instance = null;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * controller; delayed sends and write retries run there.
     */
    public final Handler handler = new Handler();
    public Context context = null;
    public BaseActivity activity;
    public BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    public BluetoothDevice bluetoothDevice = null;
    public BluetoothLeService leService;
    public ServiceConnection serviceConnection;
    /**
     * When set, commands skip the LE service and go straight to this transport, with no delay and
     * no retries.
     */
    public BluetoothTransport transport = null;
    /**
     * Non-null only between the services-discovered and disconnected broadcasts; sendCommand and
     * sendRequest refuse to send while both this and transport are null.
     */
    public BtReq request = null;
    public ConnectionStateListener listener = null;
    /**
     * The last address given to connect, normalized and trimmed; onActivityResult and the dialog's
     * cancel reuse it to connect again.
     */
    public String deviceAddress = null;
    /**
     * 0 disconnected, 1 connecting, 2 connected, as the setState debug strings show.
     */
    public int state = 0;

    /**
     * The service's broadcasts: ready (services discovered) is state 2 and opens the command
     * channel (request), a lost link is state 0, and each frame from the cuff is parsed as a BtRsp
     * and handed to the activity when it takes frames.
     */
    public final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(intent.getAction())) {
                // The device is read from the service, so it stays null if the service is no
                // longer bound.
                bluetoothDevice = leService == null ? null : leService.getDevice();
                request = new BtReq();
                setState(2, "STATE_CONNECTED(" + deviceAddress + ")");
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(intent.getAction())) {
                request = null;
                setState(0, "STATE_DISCONNECTED(" + deviceAddress + ")");
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(intent.getAction())) {
                BtRsp rsp = new BtRsp();
                rsp.setData(intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA));
                // Frames whose header fails to parse are dropped, and so is every frame when the
                // activity does not implement BtRspListener.
                if (rsp.parseHead() && activity instanceof BtRspListener) {
                    ((BtRspListener) activity).onBtRsp(rsp);
                }
            }
        }
    };

    public BluetoothController() {
        // A discovery task is built here but never kept or posted.
        new Runnable() {
            @Override
            public void run() {
                bluetoothAdapter.startDiscovery();
            }
        };
    }

    /**
     * Checks, then checks again under the class lock, so only one controller is created; that
     * first call also sets the thread the handler posts to.
     */
    public static BluetoothController getInstance() {
        if (instance == null) {
            synchronized (BluetoothController.class) {
                if (instance == null) {
                    instance = new BluetoothController();
                }
            }
        }
        return instance;
    }

    /**
     * Logs, stores, then notifies, so a listener that calls getState inside onStateChanged already
     * sees the new value.
     */
    public final void setState(int state, String debug) {
        if (debug != null) {
            Logger.log(debug);
        }
        this.state = state;
        notifyStateChanged(state);
    }

    public final void notifyStateChanged(int state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    /**
     * Reports an error without changing state, so after connect's early errors the state stays at
     * 1.
     */
    public final void notifyError(int error, String debug) {
        if (debug != null) {
            Logger.log(debug);
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    public int getState() {
        return state;
    }

    public boolean isBluetoothEnabled() {
        // False both when the device has no adapter and when the adapter is turned off.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void promptEnableBluetooth(BaseActivity activity) {
        showEnableDialog(activity, true);
    }

    public void requestEnableBluetooth(BaseActivity activity) {
        // The result comes back under request code 10017 only if the hosting activity passes its
        // own onActivityResult call to this controller.
        activity.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 10017);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10017) {
            // -1 is Activity.RESULT_OK: Bluetooth is now on, so connect is retried with the stored
            // address; a refusal shows the enable dialog instead.
            if (resultCode == -1) {
                getInstance().connect(deviceAddress, activity);
            } else if (activity != null) {
                promptEnableBluetooth(activity);
            }
        }
    }

    public final void connectToDevice(final String address) {
        // A null or empty address fails with error 5 before any binding takes place.
        if (TextUtils.isEmpty(address)) {
            notifyError(5, "ERR_CONNECT_FAIL(device = null)");
        } else {
            Logger.log("connecting to " + address);
            // On the first connection, or after the service has dropped, a new binding is built
            // whose onServiceConnected captures this address.
            if (serviceConnection == null || leService == null) {
                serviceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                        Logger.log("onServiceConnected");
                        leService = ((BluetoothLeService.LocalBinder) iBinder).getService();
                        // The bound service connects only after initialize succeeds; the outcome
                        // arrives later as broadcasts to gattReceiver.
                        if (leService.initialize()) {
                            leService.connect(address);
                            return;
                        }
                        notifyError(5, "ERR_CONNECT_FAIL(Unable to initialize BluetoothLeService)");
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName componentName) {
                        leService = null;
                    }
                };
                IntentFilter filter = new IntentFilter(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
                filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
                filter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
                // Unregistering first keeps the receiver registered only once when this branch
                // runs again after the service was lost.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(gattReceiver);
                LocalBroadcastManager.getInstance(context).registerReceiver(gattReceiver, filter);
                // Uses the application context stored by connect, so connect has to run before
                // this method.
                context.bindService(new Intent(context, BluetoothLeService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            } else if (!address.equals(leService.getDeviceAddress())) {
                if (leService.initialize()) {
                    leService.connect(address);
                    return;
                }
                notifyError(5, "ERR_CONNECT_FAIL(Unable to initialize BluetoothLeService)");
            } else if (!leService.initialize()) {
                notifyError(5, "ERR_CONNECT_FAIL(Unable to initialize BluetoothLeService)");
            } else if (leService.getConnectionState() != 3) {
                leService.connect(address);
            } else {
                bluetoothDevice = leService.getDevice();
                setState(2, "STATE_CONNECTED([" + address + "];BtLeService connected)");
            }
        }
    }

    /**
     * State 1 is set before any check, so a listener sees connecting even when an error follows at
     * once; when Bluetooth is off, the flow resumes from onActivityResult.
     */
    public void connect(String address, BaseActivity activity) {
        Logger.log("try to connect device -> ".concat(String.valueOf(address)));
        this.activity = activity;
        context = activity.getApplicationContext();
        deviceAddress = StringUtils.normalize(address);
        setState(1, "STATE_CONNECTING(" + (address == null ? "null" : address) + ")");
        if (bluetoothAdapter == null) {
            notifyError(1, "ERR_NOT_SUPPORT_BT");
        } else if (!isBluetoothEnabled()) {
            requestEnableBluetooth(activity);
            Logger.log("Wait bluetooth enable(bluetooth is not enabled)");
        } else if (transport != null || isBleSupported()) {
            String mac = deviceAddress;
            // A null stored address fails with error 3; otherwise the trimmed form replaces the
            // stored one.
            if (mac == null) {
                notifyError(3, "ERR_NOT_FIND_BPM");
            } else {
                mac = mac.trim();
                deviceAddress = mac;
                connectToDevice(mac);
            }
        } else {
            notifyError(2, "ERR_NOT_SUPPORT_BT");
        }
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    /**
     * Does nothing for a null activity; otherwise it shows a modal with a cancel button and an
     * enable button.
     */
    public void showEnableDialog(final BaseActivity activity, final boolean finishOnCancel) {
        if (activity != null) {
            BaseDialog messageDialog = new MessageDialog(activity, 2131493003) {
                @Override
                public void onCancel() {
                    getInstance().connect(deviceAddress, activity);
                    super.onCancel();
                }

                @Override
                public void onConfirm() {
                    if (finishOnCancel) {
                        activity.finish();
                    }
                    super.onConfirm();
                }
            };
            messageDialog.addButtons(R.string.btn_cancel, R.string.btn_enable);
            messageDialog.showModal();
        }
    }

    /**
     * The state argument is passed on as a sendRequest code; with a zero or negative delay, the
     * send runs on the caller's thread right away.
     */
    public void sendStateDelayed(final int state, long delay) {
        if (delay <= 0) {
            sendRequest(state);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendRequest(state);
            }
        }, delay);
    }

    /**
     * Returns true once a command is accepted, not once it is written: with no transport, the
     * write runs 100 ms later on the handler and its outcome is only logged.
     */
    public boolean sendCommand(BtReq.BtCommand cmd) {
        boolean send = false;
        if (bluetoothAdapter != null) {
            if (transport == null && request == null) {
                return send;
            } else if (cmd == null) {
                return send;
            } else {
                if (transport != null) {
                    Logger.log("send: " + NetworkRequest.bytesToString(cmd.getCommand()));
                    transport.write(cmd.getCommand());
                    return true;
                } else {
                    postCommand(cmd, 100, false);
                }
                return true;
            }
        }
        return send;
    }

    @TargetApi(18)
    public boolean sendRequest(int code) {
        boolean send = false;
        if (bluetoothAdapter != null) {
            if (transport == null && request == null) {
                return send;
            } else {
                BtReq.BtCommand cmd = null;
                // Codes 1 to 9, 16, 17, 19 and 20 build a command; 10 to 15, 18 and any other code
                // give null and a false return. For example, sendRequest(17) builds CreateGetTime
                // and, with no transport, queues it for 100 ms later.
                switch (code) {
                    case 1:    cmd = BtReq.CreateStart();        break;
                    case 2:    cmd = BtReq.CreateStop();         break;
                    case 3:    cmd = BtReq.CreateStopAuto();     break;
                    case 4:    cmd = BtReq.Create30Minute();     break;
                    case 5:    cmd = BtReq.Create60Minute();     break;
                    case 6:    cmd = BtReq.Create120Minute();    break;
                    case 7:    cmd = BtReq.CreateDeleteCache();  break;
                    case 8:    cmd = BtReq.CreateGetCache();     break;
                    case 9:    cmd = BtReq.CreateAwake();        break;
                    case 16:   cmd = BtReq.CreateSetTime();      break;
                    case 17:   cmd = BtReq.CreateGetTime();      break;
                    case 18:   cmd = null;                       break;
                    case 19:   cmd = BtReq.CreateReadPara();     break;
                    case 20:   cmd = BtReq.CreateReadVoltage();  break;
                    default:   cmd = null;                       break;
                }
                if (cmd == null) {
                    return send;
                } else if (transport != null) {
                    Logger.log("send: " + NetworkRequest.bytesToString(cmd.getCommand()));
                    transport.write(cmd.getCommand());
                    return true;
                } else {
                    postCommand(cmd, 100, false);
                }
                return true;
            }
        }
        return send;
    }

    /**
     * retry is false for the first queued write and true for reposts from writeCommand, so only
     * the reposts use up the command's retry count.
     */
    public final void postCommand(final BtReq.BtCommand command, long delay, final boolean retry) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (retry) {
                    command.setRetries(command.getRetries() - 1);
                }
                writeCommand(command);
            }
        }, delay);
    }

    public final boolean writeCommand(BtReq.BtCommand command) {
        Logger.log("send: " + NetworkRequest.bytesToString(command.getCommand()));
        // Returns false with no repost while the service is not bound.
        if (leService == null) {
            return false;
        }
        boolean b = leService.writeCharacteristic(WRITE_SERVICE_UUID, WRITE_UUID, command.getCommand());
        // With retries 2, the first write fails and is reposted; the repost lowers the count to 1
        // and fails; the next lowers it to 0 and fails; then nothing more is posted. That gives at
        // most three writes, 100 ms apart.
        if (!b && command.getRetries() > 0) {
            postCommand(command, 100, true);
        }
        Logger.log("SendAct = " + b);
        return b;
    }

    @TargetApi(18)
    public boolean isBleSupported() {
        // API 18 is where Android's BLE API begins; context has to be set already, which connect
        // does before calling this.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le") && bluetoothAdapter != null;
    }

    public String getErrorMessage(Integer errCode) {
        String msg = null;
        // Returns null before the first connect sets context, and for codes with no message, such
        // as 0 or 8.
        if (!(errCode == null || context == null)) {
            int i = errCode.intValue();
            if (i == 4) {
                msg = context.getString(R.string.dlg_title_sampling);
            } else if (i == 5) {
                msg = context.getString(R.string.ERR_CONNECT_FAIL);
            } else if (i == 6 || i == 7) {
                msg = context.getString(R.string.ERR_DEVICE);
            } else if (i == 1) {
                msg = context.getString(R.string.ERR_NOT_SUPPORT_BT);
            } else if (i == 2) {
                msg = context.getString(R.string.ERR_NOT_SUPPORT_BTLE);
            } else if (i == 3) {
                msg = context.getString(R.string.ERR_NOT_FIND_BPM);
            }
        }
        return msg;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void setListener(ConnectionStateListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    /** An activity that takes the cuff's frames (measurement progress, result, errors). */
    public static interface BtRspListener {
        public void onBtRsp(BtRsp rsp);
    }

    /**
     * One listener at a time: setListener replaces it and removeListener clears it, after which
     * state changes and errors are only logged.
     */
    public static interface ConnectionStateListener {
        public void onError(int code);
        public void onStateChanged(int state);
    }
}
