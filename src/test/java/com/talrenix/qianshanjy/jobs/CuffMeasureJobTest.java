/*
 * Runs blood-pressure measuring through the app's Bluetooth code, with the nested Cuff service
 * answering as the device at MAC. setUp clears the controller singleton, enables the shadow
 * adapter and BLE feature, creates Cuff and makes any bind to BluetoothLeService return Cuff's
 * binder. Cuff logs each frame the app writes as hex text and answers known prefixes at once
 * through onDataReceived; tests trigger a result with result() or queue readings with keep(). The
 * tests check the frames sent, the server's readings and logs, and the screens opened, advancing
 * the main looper so the controller's timed writes go out.
 */
package com.talrenix.qianshanjy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.bt.BluetoothLeService;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.BloodPressureActions;
import com.talrenix.qianshanjy.server.DeviceActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.ui.AutoMeasureActivity;
import com.talrenix.qianshanjy.ui.AutoMeasureSetActivity;
import com.talrenix.qianshanjy.rsp.GetBloodPressure24logDetailRsp;
import com.talrenix.qianshanjy.ui.BPDetailActivity;
import com.talrenix.qianshanjy.ui.BPEntryActivity;
import com.talrenix.qianshanjy.tools.StepService;
import com.talrenix.qianshanjy.ui.BindBPIStateActivity;
import com.talrenix.qianshanjy.ui.MainActivity;
import com.talrenix.qianshanjy.ui.TonometerHomeActivity;
import com.talrenix.qianshanjy.ui.view.LineCharView2Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.bluetooth.BluetoothController;
import app.bluetooth.NetworkRequest;

/**
 * Measuring with the Bluetooth cuff: the cuff is played through BluetoothLeService's seam (bytes
 * to it in send, bytes from it in onDataReceived), answering the frames the app sends as BtRsp
 * expects them; the app's controller, screens and parsing run for real.
 */
@RunWith(RobolectricTestRunner.class)
public class CuffMeasureJobTest {
    /**
     * The only address Cuff.connect accepts; any other makes the connection fail.
     */
    static final String MAC = "C4:BE:84:12:34:56";

    private StubServer server;
    private Accounts.User user;
    private Cuff cuff;

    /** The cuff at MAC: connects, acknowledges the clock, measures when started, hands over and clears the readings it kept. */
    public static class Cuff extends BluetoothLeService {
        /**
         * received logs every frame the app writes, as hex text, for got(); kept holds readings
         * queued by keep() until the app clears them.
         */
        final List<String> received = new ArrayList<>();
        final List<int[]> kept = new ArrayList<>();

        @Override
        public boolean initialize() {
            return true;
        }

        /**
         * Records the address, then reports success by broadcasting connected and
         * services-discovered back to back with no delay, leaving the state ready so writes are
         * accepted.
         */
        @Override
        public boolean connect(String address) {
            deviceAddress = address;
            if (!MAC.equals(address)) {
                connectionState = STATE_DISCONNECTED;
                broadcast(ACTION_GATT_DISCONNECTED, null);
                return false;
            }
            connectionState = STATE_READY;
            broadcast(ACTION_GATT_CONNECTED, null);
            broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
            return true;
        }

        @Override
        public boolean writeCharacteristic(String serviceUuid, String characteristicUuid, byte[] value) {
            // Writes before a successful connect are refused; otherwise the bytes are wrapped in a
            // characteristic with the given UUID and handled by send.
            if (connectionState != STATE_READY) {
                return false;
            }
            return send(new BluetoothGattCharacteristic(UUID.fromString(characteristicUuid),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, 0), value);
        }

        @Override
        public boolean send(BluetoothGattCharacteristic characteristic, byte[] value) {
            // Each frame is logged as hex text and matched on its prefix; unmatched frames are
            // only logged and still return true.
            String frame = NetworkRequest.binaryToAscii(value);
            received.add(frame);
            if (frame.startsWith("AA55FFB0")) {
                onDataReceived(frame(0xB0, 0x00)); // clock set
            } else if (frame.startsWith("AA55FFC1")) {
                onDataReceived(frame(0x50)); // cuff on the arm, pumping
                onDataReceived(frame(0x54, 0x00, 95)); // pressure 95
            } else if (frame.startsWith("AA55FFC0")) {
                onDataReceived(frame(0x53)); // stopped
            } else if (frame.startsWith("AA55FFB4")) {
                // Each kept reading goes out in its own B4 frame whose body starts with the total
                // count and a zero byte; with nothing kept, no frame is sent.
                for (int[] reading : kept) { // one record frame each: count, no error, the reading
                    int[] body = new int[2 + reading.length];
                    body[0] = kept.size();
                    System.arraycopy(reading, 0, body, 2, reading.length);
                    onDataReceived(frame(0xB4, body));
                }
            } else if (frame.startsWith("FFA5FFA5")) {
                // kept is emptied before the acknowledgement, so a later B4 request finds nothing
                // to send.
                kept.clear();
                onDataReceived(frame(0xB5, 0x00)); // cleared
            }
            return true;
        }

        void result(int sbp, int dbp, int heartRate) {
            // Pressures are split into a high and a low byte, so 152 becomes 0x00, 0x98; heart
            // rate is a single byte.
            onDataReceived(frame(0x55, sbp >> 8, sbp & 0xFF, dbp >> 8, dbp & 0xFF, heartRate));
        }

        /** A reading taken on the cuff alone: values, then the time in BCD, then the user flag. */
        void keep(int sbp, int dbp, int heartRate, long time) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(time);
            // The year is split into its century and its last two digits, and the month is made
            // 1-based.
            int[] fields = {at.get(Calendar.YEAR) / 100, at.get(Calendar.YEAR) % 100, at.get(Calendar.MONTH) + 1,
                    at.get(Calendar.DAY_OF_MONTH), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND)};
            // Layout: five value bytes, seven time bytes from index 5, then the user flag 1 at
            // index 12.
            int[] reading = {sbp >> 8, sbp & 0xFF, dbp >> 8, dbp & 0xFF, heartRate, 0, 0, 0, 0, 0, 0, 0, 1};
            for (int i = 0; i < fields.length; i++) {
                // Each time field becomes binary-coded decimal with the tens in the high nibble,
                // so minute 37 becomes 0x37.
                reading[5 + i] = fields[i] / 10 << 4 | fields[i] % 10;
            }
            kept.add(reading);
        }

        /**
         * True if any logged frame starts with the prefix, wherever it came in the sequence.
         */
        boolean got(String prefix) {
            for (String frame : received) {
                if (frame.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }

        /** FF FE, length, check, state, body (BtRsp.parseHead). */
        static byte[] frame(int state, int... body) {
            byte[] data = new byte[5 + body.length];
            data[0] = (byte) 0xFF;
            data[1] = (byte) 0xFE;
            // The length byte counts everything after the two header bytes: frame(0xB0, 0x00) is 6
            // bytes long, so it holds 4.
            data[2] = (byte) (data.length - 2);
            data[4] = (byte) state;
            for (int i = 0; i < body.length; i++) {
                data[5 + i] = (byte) body[i];
            }
            // The check byte is the length byte plus the state and body bytes in wrapping byte
            // arithmetic; for frame(0xB0, 0x00) it is 4 + 0xB0 + 0 = 0xB4.
            byte check = data[2];
            for (int i = 4; i < data.length; i++) {
                check += data[i];
            }
            data[3] = check;
            return data;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        user = AppServer.signIn(server, "13800000014");
        // Clearing the controller singleton makes the app build a new controller that binds to
        // this test's Cuff, not one left over from an earlier test.
        BluetoothController.instance = null;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        cuff = Robolectric.buildService(Cuff.class).create().get();
        // Any bindService call for BluetoothLeService receives Cuff's binder, so the app's
        // controller drives this Cuff.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothLeService.class), cuff.binder);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void setUp24HoursThenMeasureOnce() throws Exception {
        // The code extra carries the cuff address to the tonometer home screen; its measure button
        // opens the measuring setup screen.
        TonometerHomeActivity home = Robolectric.buildActivity(TonometerHomeActivity.class,
                new Intent().putExtra("code", MAC)).setup().get();
        home.findViewById(R.id.bp_measure).performClick();
        Intent setIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(AutoMeasureSetActivity.class.getName(), setIntent.getComponent().getClassName());

        AutoMeasureSetActivity set = Robolectric.buildActivity(AutoMeasureSetActivity.class, setIntent).setup().get();
        set.findViewById(R.id.auto_measure_60).performClick();
        set.findViewById(R.id.auto_measure_start).performClick();
        // Each poll advances the main looper 200 ms so the controller's timed writes go out, until
        // the server holds one 24-hour log for the user.
        BloodPressureJobTest.await(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return server.group(BloodPressureActions.class).tfLogs(user.id);
        }, logs -> logs.size() == 1);
        assertTrue(cuff.got("AA55FFB0"));
        assertTrue("60-minute command", cuff.got("FFA3FFA3"));
        assertEquals(MAC, server.group(BloodPressureActions.class).tfLogs(user.id).get(0).get("tfCode"));

        set.findViewById(R.id.auto_measure_once).performClick();
        Intent measureIntent = shadowOf(set).getNextStartedActivity();
        AutoMeasureActivity measure = Robolectric.buildActivity(AutoMeasureActivity.class, measureIntent).setup().get();
        // The wait dialog shows while connecting; two seconds of looper time let the start frame
        // go out, and Cuff's answer to it sets the wave to the pressure 95.
        assertTrue("connecting", measure.waitDialog.isShowing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue("start sent", cuff.got("AA55FFC1"));
        assertTrue("measuring", measure.measuring);
        assertFalse(measure.waitDialog.isShowing());
        assertEquals(95, measure.waveView.value);

        // A result frame of 152/96/78 ends the measurement: the screen finishes and starts
        // BPEntryActivity, and the reading reaches the server with recordType 2.
        cuff.result(152, 96, 78);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent result = shadowOf(measure).getNextStartedActivity();
        assertEquals(BPEntryActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(measure.isFinishing());

        BPEntryActivity entry = Robolectric.buildActivity(BPEntryActivity.class, result).setup().get();
        assertEquals(entry.getString(R.string.blood_bp_value_16), entry.rangeText.getText().toString());
        List<Map<String, Object>> stored = BloodPressureJobTest.await(
                () -> server.group(BloodPressureActions.class).readings.list(user.id), l -> l.size() == 1);
        assertEquals(152, ((Number) stored.get(0).get("sbp")).intValue());
        assertEquals(96, ((Number) stored.get(0).get("dbp")).intValue());
        assertEquals(78, ((Number) stored.get(0).get("heartRate")).intValue());
        assertEquals(2, ((Number) stored.get(0).get("recordType")).intValue());
        BloodPressureJobTest.await(() -> entry.suggestText.getText().toString(),
                text -> text.equals(stored.get(0).get("suggest")));

        // the history's 24-hour tab shows the period with the reading the cuff took in it
        BPDetailActivity history = Robolectric.buildActivity(BPDetailActivity.class).setup().get();
        // The month_title tab loads the 24-hour detail into the private detail24Rsp field, read by
        // reflection until set; it must hold the one reading, with 152 as the day's highest
        // systolic.
        history.findViewById(R.id.month_title).performClick();
        Field field = BPDetailActivity.class.getDeclaredField("detail24Rsp");
        field.setAccessible(true);
        GetBloodPressure24logDetailRsp detail = (GetBloodPressure24logDetailRsp) BloodPressureJobTest.await(
                () -> field.get(history), rsp -> rsp != null);
        assertEquals(1, detail.getTfRecords().size());
        assertEquals(152, detail.getTfRecords().get(0).getSbp());
        assertEquals(Integer.valueOf(152), detail.getOneDayDetail().getMaxSbp());
    }

    @Test
    public void homeUploadsTheReadingsTheCuffKept() throws Exception {
        // The device is registered and bound to the user on the server before home opens.
        server.group(DeviceActions.class).addDevice("1", MAC);
        server.group(DeviceActions.class).bind(user.id, "1", MAC);
        // now is cut to whole seconds because the cuff's time fields carry seconds only, so the
        // stored recordTime can equal it exactly.
        long now = System.currentTimeMillis() / 1000 * 1000;
        cuff.keep(146, 92, 70, now - 2 * 3600_000L);
        cuff.keep(124, 82, 66, now - 3600_000L);
        // The binder of a real StepService is handed to home's bind of that service.
        Intent steps = new Intent(RuntimeEnvironment.getApplication(), StepService.class); // home's step counter
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(steps,
                steps.getComponent(), Robolectric.setupService(StepService.class).onBind(null));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A first start reads the old request cache before the cuff has answered (a cuff takes
        // seconds; the stand-in answers at once, 100 ms of the looper's clock apart).
        AppServer.await("old cache read", () -> home.getSharedPreferences("settings", 0).getBoolean("hasReadNativeBp", false));
        List<Map<String, Object>> stored = BloodPressureJobTest.await(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the controller writes each frame 100 ms on
            return server.group(BloodPressureActions.class).readings.list(user.id);
        }, l -> l.size() == 2);
        // Readings reach the server oldest first, each with recordType 2; afterwards the clear
        // frame has been sent, Cuff's queue is empty, and home's chart holds the systolic values
        // as its second series.
        assertEquals(146, ((Number) stored.get(0).get("sbp")).intValue());
        assertEquals(now - 2 * 3600_000L, ((Number) stored.get(0).get("recordTime")).longValue());
        assertEquals(2, ((Number) stored.get(1).get("recordType")).intValue());
        assertTrue("cleared", cuff.got("FFA5FFA5") && cuff.kept.isEmpty());
        LineCharView2Home chart = home.findViewById(R.id.line_char);
        assertEquals(List.of(146, 124), chart.xCoordValues.get(1));

        // the history's record list (the title bar's chart, then list button) shows the uploaded readings
        BPDetailActivity history = Robolectric.buildActivity(BPDetailActivity.class).setup().get();
        history.findViewById(R.drawable.chart).performClick();
        history.findViewById(R.drawable.list).performClick();
        AdapterView<?> list = history.findViewById(R.id.recordlistview);
        // The adapter counts a header and a footer around the two readings; row 1 is the newest,
        // 124/82, and its time ends with that reading's hours and minutes.
        BloodPressureJobTest.await(() -> list.getAdapter().getCount(), count -> count == 4); // header, two, footer
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("124/82", ((TextView) row.findViewById(R.id.tv_bp)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString()
                .endsWith(new SimpleDateFormat("HH:mm").format(now - 3600_000L)));
    }

    @Test
    public void cancelSendsStop() {
        AutoMeasureActivity measure = Robolectric.buildActivity(AutoMeasureActivity.class,
                new Intent().putExtra("deviceCode", MAC)).setup().get();
        // Two seconds of looper time let the start go out, so measuring is under way before
        // cancel.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(measure.measuring);
        measure.findViewById(R.id.btnCancel).performClick();
        Button confirm = ShadowDialog.getLatestDialog().findViewById(R.id.confirm); // its onConfirm stops
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        // One more second after confirming lets the stop frame go out and the screen finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(cuff.got("AA55FFC0"));
        assertTrue(measure.isFinishing());
    }

    @Test
    public void failedConnectionOpensTheBindPage() {
        // An address other than MAC makes Cuff.connect fail and broadcast a disconnect.
        AutoMeasureActivity measure = Robolectric.buildActivity(AutoMeasureActivity.class,
                new Intent().putExtra("deviceCode", "00:11:22:33:44:55")).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent bind = shadowOf(measure).getNextStartedActivity();
        assertNotNull(bind);
        assertEquals(BindBPIStateActivity.class.getName(), bind.getComponent().getClassName());
        // The bind page opens with isSuccess false, and the start frame was not written.
        assertFalse(bind.getBooleanExtra("isSuccess", true));
        Robolectric.buildActivity(BindBPIStateActivity.class, bind).setup();
        assertFalse(cuff.got("AA55FFC1"));
    }
}
