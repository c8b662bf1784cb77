/*
 * Runs device binding end to end under Robolectric against a StubServer that each test starts and
 * stops. Screens are built by hand from the intents the previous screen started, and scanner
 * results are injected through handleDecode. Checks then read the bound codes and orders back from
 * the server's DeviceActions group. setUp seeds three devices: a watch registered under type "2",
 * a BP monitor under type "1", and a GPRS unit whose service time lies two days in the past. The
 * two awaitStarted helpers and settle wait for asynchronous requests and main-looper work before
 * the test asserts.
 */
package com.talrenix.qianshanjy.jobs;

import static com.talrenix.qianshanjy.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.DeviceActions;
import com.talrenix.qianshanjy.server.PayActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.ui.BindBPIStateActivity;
import com.talrenix.qianshanjy.ui.BindBPIQrActivity;
import com.talrenix.qianshanjy.ui.BindIotActivity;
import com.talrenix.qianshanjy.ui.BindWatchActvity;
import com.talrenix.qianshanjy.ui.BindWatchStateActivity;
import com.talrenix.qianshanjy.ui.GprsDeviceActivity;
import com.talrenix.qianshanjy.ui.IotDeviceRechargeActivity;
import com.talrenix.qianshanjy.ui.IotScanOrBandActivity;
import com.talrenix.qianshanjy.ui.MyDevicesActivity;
import com.talrenix.qianshanjy.ui.RechargeHistoryActivity;
import com.talrenix.qianshanjy.ui.WatchHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.bluetooth.BluetoothController;

/** Bind and manage devices: my devices, binding by scanned code, the GPRS monitor and its recharge. */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobTest {
    /**
     * The monitor code has the form of a Bluetooth address, because the BP scanner only acts on
     * such text; the watch and GPRS codes only need to match what setUp registers.
     */
    private static final String WATCH = "860000000000001";
    private static final String MONITOR = "A4:C1:38:00:00:01";
    private static final String GPRS = "GPRS0001";

    /**
     * Fresh per test: setUp assigns these and tearDown stops the server, so no bindings or orders
     * carry over between tests.
     */
    private StubServer server;
    private DeviceActions devices;
    private Accounts.User user;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        user = AppServer.signIn(server, "13800000015");
        devices = server.group(DeviceActions.class);
        // The first argument is the device type the tests later pass to boundCode: "2" for the
        // watch, "1" for the monitor, and "3" for the GPRS unit bound in the third test.
        devices.addDevice("2", WATCH);
        devices.addDevice("1", MONITOR);
        // Expiry two days before now is what makes the GPRS end date show in the failure colour
        // later.
        devices.addIotDevice(GPRS, System.currentTimeMillis() - 2 * DeviceActions.DAY);
        // The controller singleton is static, so clearing it stops one test's connection state
        // reaching the next one's getInstance.
        BluetoothController.instance = null;
        // Granted up front so every scanner screen built below can open the camera without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void scannedCodesBindAndShowOnMyDevices() throws Exception {
        MyDevicesActivity mine = Robolectric.buildActivity(MyDevicesActivity.class).setup().get();
        TextView watchStatus = mine.findViewById(R.id.watch_status);
        // The status row is filled by a request, so the test lets it answer before checking the
        // unbound text.
        settle();
        assertEquals("未绑定", watchStatus.getText().toString());

        // No watch: the watch row offers binding, whose scan button opens the scanner.
        mine.findViewById(R.id.watch_layout).performClick();
        // getNextStartedActivity consumes the recorded intent, so each intent is read once, right
        // after the click that starts it.
        Intent bind = shadowOf(mine).getNextStartedActivity();
        assertEquals(BindWatchActvity.class.getName(), bind.getComponent().getClassName());
        BindWatchActvity bindWatch = Robolectric.buildActivity(BindWatchActvity.class, bind).setup().get();
        bindWatch.findViewById(R.id.scan).performClick();
        Intent scan = shadowOf(bindWatch).getNextStartedActivity();
        BindBPIQrActivity scanner = Robolectric.buildActivity(BindBPIQrActivity.class, scan).setup().get();
        // The Result carries only the scanned text and format; the raw bytes, points and the
        // second argument are null because the scanner is expected to use the text alone.
        scanner.handleDecode(new Result(WATCH, null, null, BarcodeFormat.QR_CODE), null);
        Intent next = awaitStarted(scanner);
        assertEquals(WatchHomeActivity.class.getName(), next.getComponent().getClassName());
        // Binding succeeds only because setUp registered this code as type "2"; the server now
        // links it to the signed-in user.
        assertEquals(WATCH, devices.boundCode(user.id, "2"));

        // A scanned BP monitor code is its Bluetooth address: once the monitor connects it binds.
        Intent bpScan = new Intent().putExtra("deviceType", "1");
        bpScan.setClass(mine, BindBPIQrActivity.class);
        BindBPIQrActivity bpScanner = Robolectric.buildActivity(BindBPIQrActivity.class, bpScan).setup().get();
        bpScanner.handleDecode(new Result(MONITOR, null, null, BarcodeFormat.QR_CODE), null);
        // The scan work posted to the main looper must run before the controller exists, so the
        // looper is idled before getInstance is called.
        ShadowLooper.idleMainLooper();
        BluetoothController.getInstance().notifyStateChanged(2);
        // Uses the filtering helper because the scanner may start other screens, such as a system
        // prompt, before BindBPIStateActivity.
        Intent bpState = awaitStarted(bpScanner, BindBPIStateActivity.class);
        assertEquals(MONITOR, devices.boundCode(user.id, "1"));
        BindBPIStateActivity state = Robolectric.buildActivity(BindBPIStateActivity.class, bpState).setup().get();
        assertEquals(state.getString(R.string.device_bind_succ), state.titleText.getText().toString());

        // A new MyDevicesActivity is built rather than reusing the first one, so the statuses come
        // from a fresh load of the server's bindings.
        MyDevicesActivity again = Robolectric.buildActivity(MyDevicesActivity.class).setup().get();
        await(() -> again.watchCode != null && again.bpiCode != null);
        assertEquals("已绑定", ((TextView) again.findViewById(R.id.watch_status)).getText().toString());
        assertEquals("已绑定", ((TextView) again.findViewById(R.id.bpi_status)).getText().toString());
        // With a watch bound, the same row now opens WatchHomeActivity directly instead of the
        // bind screen.
        again.findViewById(R.id.watch_layout).performClick();
        assertEquals(WatchHomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Both an unregistered code and the empty string take the same failure path, which the loop
     * checks case by case with a fresh scanner for each code.
     */
    @Test
    public void unknownOrEmptyCodesAreRefused() throws Exception {
        for (String code : new String[]{"NOSUCHWATCH", ""}) {
            Intent scan = new Intent().putExtra("deviceType", "2");
            scan.setClassName("com.talrenix.qianshanjy", BindBPIQrActivity.class.getName());
            BindBPIQrActivity scanner = Robolectric.buildActivity(BindBPIQrActivity.class, scan).setup().get();
            scanner.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
            Intent next = awaitStarted(scanner);
            assertEquals(BindWatchStateActivity.class.getName(), next.getComponent().getClassName());
            BindWatchStateActivity state = Robolectric.buildActivity(BindWatchStateActivity.class, next).setup().get();
            // The failure layout is the second panel visible and the first gone; a success would
            // show the reverse.
            assertEquals(View.VISIBLE, state.linear2.getVisibility());
            assertEquals(View.GONE, state.linear1.getVisibility());
            state.findViewById(R.id.back).performClick(); // 返回
            assertTrue(state.isFinishing());
        }
        // After both refusals the user still has no watch of type "2".
        assertNull(devices.boundCode(user.id, "2"));

        // Text that is not a Bluetooth address is no BP monitor: nothing is sent.
        Intent bp = new Intent().putExtra("deviceType", "1");
        bp.setClassName("com.talrenix.qianshanjy", BindBPIQrActivity.class.getName());
        BindBPIQrActivity bpScanner = Robolectric.buildActivity(BindBPIQrActivity.class, bp).setup().get();
        bpScanner.handleDecode(new Result("hello", null, null, BarcodeFormat.QR_CODE), null);
        ShadowLooper.idleMainLooper();
        // Null here means the scanner started nothing for non-address text, and the server
        // confirms no monitor was bound.
        assertNull(shadowOf(bpScanner).getNextStartedActivity());
        assertNull(devices.boundCode(user.id, "1"));
    }

    @Test
    public void gprsDeviceBindsShowsExpiryAndItsRechargeStaysUnpaid() throws Exception {
        // Bind by scanning: the scanner hands the code back to the bind screen.
        Intent start = new Intent().putExtra("code", (String) null);
        start.setClassName("com.talrenix.qianshanjy", GprsDeviceActivity.class.getName());
        GprsDeviceActivity gprs = Robolectric.buildActivity(GprsDeviceActivity.class, start).setup().get();
        gprs.findViewById(R.id.bind_layout).performClick();
        Intent bindIntent = shadowOf(gprs).getNextStartedActivity();
        BindIotActivity bindIot = Robolectric.buildActivity(BindIotActivity.class, bindIntent).setup().get();
        bindIot.findViewById(R.id.status).performClick();
        Intent scanIntent = shadowOf(bindIot).getNextStartedActivity();
        IotScanOrBandActivity scanner = Robolectric.buildActivity(IotScanOrBandActivity.class, scanIntent).setup().get();
        scanner.handleDecode(new Result(GPRS, null, null, BarcodeFormat.QR_CODE), null);
        // The scanner's result is passed back by hand with request code 100, as the framework
        // would when the scanner finishes.
        bindIot.onActivityResult(100, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        await(bindIot::isFinishing);
        assertEquals(GPRS, devices.boundCode(user.id, "3"));
        // Request code 1 with RESULT_OK tells the GPRS screen its bind screen succeeded, so it
        // reloads and shows the service time.
        gprs.onActivityResult(1, Activity.RESULT_OK, shadowOf(bindIot).getResultIntent());

        // Its service ended two days ago: the end date shows in the failure colour.
        TextView end = gprs.findViewById(R.id.service_time);
        await(() -> end.getText().length() > 0);
        assertEquals(gprs.getResources().getColor(R.color.pressure_fail), end.getCurrentTextColor());

        // Buy the first package with WeChat Pay: an order, a pay request, and no payment.
        gprs.findViewById(R.id.recharge_button).performClick();
        Intent rechargeIntent = shadowOf(gprs).getNextStartedActivity();
        IotDeviceRechargeActivity recharge = Robolectric.buildActivity(IotDeviceRechargeActivity.class, rechargeIntent).setup().get();
        // Pay is pressed only once the package amount has loaded, so the order is placed for a
        // real package.
        await(() -> ((TextView) recharge.findViewById(R.id.recharge_amount)).getText().length() > 0);
        recharge.findViewById(R.id.pay).performClick();
        PayActions pay = server.group(PayActions.class);
        // A recorded pay request shows the app asked for WeChat payment; nothing ever confirms it,
        // so the order stays in state 0.
        await(() -> !pay.requests().isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(1, devices.orders(user.id).size());
        DeviceActions.IotOrder order = devices.orders(user.id).get(0);
        assertEquals(order.ordercode, pay.requests().get(0).orderCode);
        assertEquals(0, order.state);
        // Without a completed payment the recharge screen never reports success, and the end date
        // keeps its failure colour.
        assertFalse(shadowOf(recharge).getResultCode() == Activity.RESULT_OK);
        assertTrue(gprs.getResources().getColor(R.color.pressure_fail) == end.getCurrentTextColor());

        // The recharge history lists the order.
        RechargeHistoryActivity history = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
        await(() -> history.orderAdapter.getCount() == 1);
        assertEquals(order.ordercode, history.orderAdapter.getItem(0).getOrdercode());
    }

    /** Lets the requests in flight answer. */
    private static void settle() throws InterruptedException {
        // Ten rounds of a 50 ms sleep and a looper idle give background replies about half a
        // second to land and have their callbacks run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The next screen of this class the activity starts (a system prompt on the way is passed over). */
    private static Intent awaitStarted(Activity activity, Class<?> screen) throws InterruptedException {
        // A one-element array lets the lambda hand its match out, since a captured local must be
        // effectively final.
        Intent[] next = new Intent[1];
        await(() -> {
            // Each poll drains every recorded intent, so screens of other classes are discarded
            // and cannot be returned by a later call.
            for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Returns whatever screen is started first, of any class; the assertion reports a clear
        // failure if none ever appeared.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }
}
