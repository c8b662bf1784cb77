/*
 * Holds one GATT connection for the clients bound through LocalBinder. connect opens it by
 * address, and the callback then moves connectionState to CONNECTED, runs service discovery, and
 * switches notifications on one descriptor write at a time before reaching READY. Each state
 * change and each incoming value is sent out as a local broadcast carrying the device address, and
 * outgoing frames are written through writeCharacteristic and send. initialize must succeed before
 * connect, which fails while bluetoothAdapter is null. Unbinding or destroying the service closes
 * the link.
 */
package com.talrenix.qianshanjy.bt;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import app.bluetooth.NetworkRequest;
import app.util.Logger;

/**
 * BLE GATT link to the blood-pressure cuff. BluetoothController binds it (LocalBinder), connects
 * by address and writes command frames; the cuff's notifications go out as local broadcasts.
 * Every written frame passes through send(), every received frame through onDataReceived().
 */
public class BluetoothLeService extends Service {

    /**
     * Actions of the local broadcasts made by broadcast(); each carries EXTRA_ADDRESS, and
     * ACTION_DATA_AVAILABLE also carries EXTRA_DATA.
     */
    public static final String ACTION_GATT_CONNECTED = "com.talrenix.qianshanjy.bt.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.talrenix.qianshanjy.bt.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.talrenix.qianshanjy.bt.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.talrenix.qianshanjy.bt.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.talrenix.qianshanjy.bt.EXTRA_DATA";
    public static final String EXTRA_ADDRESS = "com.talrenix.qianshanjy.bt.EXTRA_ADDRESS";

    /** Client characteristic configuration descriptor: turns notifications on. */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Values of connectionState, which connect, close and the GATT callback set.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    /** Connected, services discovered and notifications on: commands can be written. */
    public static final int STATE_READY = 3;

    public final IBinder binder = new LocalBinder();
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothGatt bluetoothGatt;
    public String deviceAddress;
    /**
     * Written both by client calls and by the GATT callback; clients read it through
     * getConnectionState.
     */
    public int connectionState = STATE_DISCONNECTED;
    /** Descriptor writes still to be done; the head is the one in flight. */
    private final Queue<BluetoothGattDescriptor> pendingDescriptors = new ArrayDeque<>();

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Discovery starts only once the link is up; its result comes back in
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectionState = STATE_CONNECTED;
                broadcast(ACTION_GATT_CONNECTED, null);
                Logger.log("Connected to GATT server, discovering services");
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectionState = STATE_DISCONNECTED;
                Logger.log("Disconnected from GATT server");
                broadcast(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // When discovery fails, the state stays CONNECTED and no ready broadcast is sent.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger.log("onServicesDiscovered status " + status);
                return;
            }
            enableNotifications(gatt);
            // The queue is empty at once when nothing can notify, no characteristic has a
            // configuration descriptor, or every write was refused; the link is then ready here.
            // Otherwise onDescriptorWrite reports readiness after the last write.
            if (pendingDescriptors.isEmpty()) {
                connectionState = STATE_READY;
                broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Whatever the status, the finished head is removed and the next write starts; when
            // none is left, the link becomes READY.
            if (pendingDescriptors.isEmpty()) {
                return;
            }
            pendingDescriptors.poll();
            if (!writeNextDescriptor(gatt)) {
                connectionState = STATE_READY;
                broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications and successful reads take the same path into onDataReceived.
            onDataReceived(characteristic.getValue());
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onDataReceived(characteristic.getValue());
            }
        }
    };

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding closes the link, so a later bind has to connect again.
        close();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    /**
     * Finds the Bluetooth adapter; false when the device has none.
     */
    public boolean initialize() {
        // The manager is looked up once and kept, while the adapter is fetched again on each call.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Logger.log("Unable to initialize BluetoothManager.");
                return false;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Logger.log("Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Connects to the cuff at this address; the result arrives as a broadcast. The link to the
     * same address is reused, a link to another address is closed first.
     */
    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            Logger.log("BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // For the same address with a gatt still held, the service reconnects through that gatt
        // rather than making a new one; the state changes only if connect() was accepted.
        if (bluetoothGatt != null && address.equals(deviceAddress)) {
            if (bluetoothGatt.connect()) {
                connectionState = STATE_CONNECTING;
                return true;
            }
            return false;
        }
        // Releases any old gatt first so only one link is held; autoConnect false asks for a
        // direct connection now.
        close();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        // The address is recorded even when connectGatt returned null, in which case false is
        // returned.
        deviceAddress = address;
        connectionState = STATE_CONNECTING;
        return bluetoothGatt != null;
    }

    /**
     * Only asks for a disconnect; the gatt stays open for reuse, and the state changes when the
     * callback reports it.
     */
    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    /**
     * Frees the gatt and sets the state at once; close itself sends no broadcast and keeps
     * deviceAddress.
     */
    public void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        connectionState = STATE_DISCONNECTED;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public BluetoothDevice getDevice() {
        return bluetoothGatt == null ? null : bluetoothGatt.getDevice();
    }

    /**
     * Writes a frame to the characteristic of the given service; false when not connected or
     * the cuff has no such characteristic.
     */
    public boolean writeCharacteristic(String serviceUuid, String characteristicUuid, byte[] value) {
        // Service and characteristic are looked up by UUID string on each call; a malformed string
        // makes UUID.fromString throw IllegalArgumentException.
        if (bluetoothGatt == null) {
            return false;
        }
        BluetoothGattService service = bluetoothGatt.getService(UUID.fromString(serviceUuid));
        if (service == null) {
            Logger.log("service not found: " + serviceUuid);
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(characteristicUuid));
        if (characteristic == null) {
            Logger.log("characteristic not found: " + characteristicUuid);
            return false;
        }
        return send(characteristic, value);
    }

    /**
     * The one place where bytes leave for the cuff.
     */
    public boolean send(BluetoothGattCharacteristic characteristic, byte[] value) {
        // Callers must make sure bluetoothGatt is set. WRITE_TYPE_DEFAULT asks for a write with
        // response, and the result only tells whether the write was started.
        Logger.log("write: " + NetworkRequest.bytesToString(value));
        characteristic.setValue(value);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * The one place where bytes from the cuff arrive (a notification or a read): they go out as
     * ACTION_DATA_AVAILABLE with EXTRA_DATA.
     */
    public void onDataReceived(byte[] data) {
        // Null or empty values are dropped without a broadcast.
        if (data == null || data.length == 0) {
            return;
        }
        Logger.log("received: " + NetworkRequest.bytesToString(data));
        broadcast(ACTION_DATA_AVAILABLE, data);
    }

    /**
     * Turns notifications on for every characteristic of the cuff that can notify.
     */
    public void enableNotifications(BluetoothGatt gatt) {
        // Cleared first so that a repeated discovery does not queue descriptors twice.
        pendingDescriptors.clear();
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
                    continue;
                }
                // This turns on local delivery only; the cuff starts sending once the descriptor
                // write reaches it.
                gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    pendingDescriptors.add(descriptor);
                }
            }
        }
        // Starts only the head write; the rest follow one by one from onDescriptorWrite, since the
        // GATT client runs one operation at a time.
        writeNextDescriptor(gatt);
    }

    /** Starts the write at the head of the queue; false when nothing is left to write. */
    private boolean writeNextDescriptor(BluetoothGatt gatt) {
        // A write that cannot start is dropped and the next is tried: with three descriptors where
        // the first is refused, the second goes out and the first is never written.
        while (!pendingDescriptors.isEmpty()) {
            if (gatt.writeDescriptor(pendingDescriptors.peek())) {
                return true;
            }
            pendingDescriptors.poll();
        }
        return false;
    }

    /**
     * Each broadcast stays inside the app and carries the current deviceAddress, which is null
     * before the first connect.
     */
    public void broadcast(String action, byte[] data) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_ADDRESS, deviceAddress);
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
