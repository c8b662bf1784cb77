/*
 * Tests the watch screens and the phone's step service against a StubServer, with a watch bound to
 * the signed-in user. setUp gives the server-side watch a product name, firmware, a location and
 * three days of sport and sleep records, and registers PhoneBook under the contacts authority so
 * the contact screens read three fixed rows. The tests open screens from the intents earlier
 * screens started and return results by calling onActivityResult directly. They wait with await or
 * with settle, which sleeps and idles the main looper so replies from background requests can run.
 * clickText and find locate a clickable TextView by its text.
 */
package com.talrenix.qianshanjy.jobs;

import static com.talrenix.qianshanjy.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.StepDate;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.DeviceActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.server.WatchActions;
import com.talrenix.qianshanjy.tools.StepService;
import com.talrenix.qianshanjy.ui.ContactAddActivity;
import com.talrenix.qianshanjy.ui.ContactEditActivity;
import com.talrenix.qianshanjy.ui.ContactSearchActivity;
import com.talrenix.qianshanjy.ui.ContactSortActivity;
import com.talrenix.qianshanjy.ui.SleepHistoryActivity;
import com.talrenix.qianshanjy.ui.SportHistoryActivity;
import com.talrenix.qianshanjy.ui.WatchHomeActivity;
import com.talrenix.qianshanjy.ui.WatchLocationActivity;
import com.talrenix.qianshanjy.ui.WatchNotifyActivity;
import com.talrenix.qianshanjy.ui.WatchNotifySettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dialog2.ActionPopup;
import app.util.DatabaseManager;

/** The watch: its home, location and find, phonebook, measurement reminders, history; the phone's pedometer. */
@RunWith(RobolectricTestRunner.class)
public class WatchJobTest {
    /**
     * The watch code used to add, bind and look up the device on the server.
     */
    private static final String WATCH = "860000000000002";
    /**
     * Each row is a name, its index letter and a number, matching the cursor's columns. The
     * numbers are written with spaces, with dashes and plain.
     */
    private static final String[][] PHONE_BOOK = {{"张伟", "Z", "138 0000 0001"}, {"李娜", "L", "139-0000-0002"}, {"王芳", "W", "13700000003"}};

    private StubServer server;
    private WatchActions.Watch watch;
    private Accounts.User user;

    /** The phone's contacts, as the contacts provider answers them. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the projection, selection and sort, and returns all three rows for every
            // query.
            MatrixCursor cursor = new MatrixCursor(new String[]{"display_name", "phonebook_label", "data1"});
            for (String[] row : PHONE_BOOK) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        user = AppServer.signIn(server, "13800000016");
        // The watch is added and bound under type "2". The unbind check at the end of the first
        // test looks up the same type.
        server.group(DeviceActions.class).addDevice("2", WATCH);
        server.group(DeviceActions.class).bind(user.id, "2", WATCH);
        // This is the live server-side object, so the field changes below are what the app's
        // requests will read.
        watch = server.group(WatchActions.class).watch(WATCH);
        watch.productName = "健康手表";
        watch.firmwareVersion = "1.0.3";
        watch.lat = 31.23;
        watch.lng = 121.47;
        // A location time one minute old.
        watch.logDate = System.currentTimeMillis() - 60_000;
        long day = DeviceActions.DAY;
        long now = System.currentTimeMillis();
        // For i = 1..3 days back, a record holds 1000*i steps. Sleep totals 7 h plus i minutes:
        // for i = 1 that is 25,260 s, split into 10,800 s deep and 14,460 s shallow. It runs from
        // 8 h to 1 h before that day's mark.
        for (int i = 1; i <= 3; i++) {
            WatchActions.Sport sport = new WatchActions.Sport();
            sport.createTime = now - i * day;
            sport.stepCount = 1000 * i;
            sport.calories = 50 * i;
            sport.distance = 700 * i;
            watch.sports.add(sport);
            WatchActions.Sleep sleep = new WatchActions.Sleep();
            sleep.createTime = now - i * day;
            sleep.sumTimes = 7 * 3600L + i * 60;
            sleep.depthTimes = 3 * 3600L;
            sleep.shallowTimes = 4 * 3600L + i * 60;
            sleep.startSleepTime = now - i * day - 8 * 3600_000L;
            sleep.endSleepTime = now - i * day - 3600_000L;
            watch.sleeps.add(sleep);
        }
        // Registering under com.android.contacts makes contacts queries from the app reach
        // PhoneBook.
        Robolectric.buildContentProvider(PhoneBook.class).create("com.android.contacts");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void watchHomeLocationPhonebookAndHistory() throws Exception {
        WatchHomeActivity home = Robolectric.buildActivity(WatchHomeActivity.class).setup().get();
        TextView product = home.findViewById(R.id.watch_product);
        await(() -> product.getText().toString().contains("健康手表"));
        TextView sleepSummary = home.findViewById(R.id.watch_sleep_summary);
        // The summary shows the seeded sleep, which is about 7 hours.
        await(() -> sleepSummary.getText().toString().contains("7"));

        // The location shows what the server holds; "find" sends the watch a message first.
        home.findViewById(R.id.watch_location).performClick();
        WatchLocationActivity location = Robolectric.buildActivity(WatchLocationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        location.findViewById(R.id.locate_btn).performClick();
        // Find first sends the watch one message, which the server records.
        await(() -> watch.messages.size() == 1);
        // Advances the main looper by six seconds of clock time so delayed steps of the find run.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        settle();
        // The loading dialog ends on a fixed string resource, referenced here by its raw id.
        assertEquals(location.getString(2131493273), infoText(location));

        // Add two phone contacts, one found by the pinyin of its name.
        home.findViewById(R.id.watch_add_contact).performClick();
        ContactAddActivity add = Robolectric.buildActivity(ContactAddActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Waits until all three phone-book rows are listed.
        await(() -> add.contacts != null && add.listView.getAdapter().getCount() == 3);
        rowView(add.listView.getAdapter(), 0, add.listView).performClick();
        add.findViewById(R.id.searchLayout).performClick();
        ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        // The typed letters match one name by its pinyin, so exactly one result remains.
        search.searchInput.setText("wangf");
        assertEquals(1, search.results.size());
        assertEquals("王芳", search.results.get(0).getContactName());
        shadowOf(search.resultList).performItemClick(0);
        // The search screen's result is passed back by hand under request code 10012, adding the
        // found contact to the one ticked on row 0.
        add.onActivityResult(10012, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(2, add.selectedContacts.size());
        add.submitButton.performClick();
        await(add::isFinishing);
        assertEquals(2, watch.contacts.size());
        // The same request code makes the home screen reload its contacts.
        home.onActivityResult(10012, Activity.RESULT_OK, null);
        await(() -> home.contacts.size() == 2);

        // Mark the first as an emergency contact.
        home.contactList.performItemClick(null, 0, 0);
        Intent editIntent = shadowOf(home).getNextStartedActivity();
        ContactEditActivity edit = Robolectric.buildActivity(ContactEditActivity.class, editIntent).setup().get();
        edit.emergencySwitch.setChecked(true);
        // The switch saves straight to the server, where the contact's flag becomes "1".
        await(() -> "1".equals(watch.contacts.get(0).isEmergency));

        // Reorder: the second comes first.
        int first = watch.contacts.get(0).id;
        int second = watch.contacts.get(1).id;
        home.findViewById(R.id.watch_sort_contact).performClick();
        ContactSortActivity sort = Robolectric.buildActivity(ContactSortActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ArrayList<Integer> order = new ArrayList<>();
        order.add(second);
        order.add(first);
        // submitSort is given the new id order directly rather than by dragging rows.
        sort.submitSort(order);
        await(sort::isFinishing);
        home.onActivityResult(WatchHomeActivity.REQUEST_SORT_CONTACT, Activity.RESULT_OK, null);
        // After the reload, the home list follows the server's new order.
        await(() -> home.contacts.get(0).getId() == second);

        // Delete the first one through its screen's remove button and the dialog's delete.
        home.contactList.performItemClick(null, 0, 0);
        ContactEditActivity del = Robolectric.buildActivity(ContactEditActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The remove button and the confirming dialog button are found by their visible text.
        clickText(del.getWindow().getDecorView(), del.getString(R.string.btn_remove));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), del.getString(R.string.button_delete));
        await(del::isFinishing);
        assertEquals(1, watch.contacts.size());
        // After the reorder, row 0 was the old second contact, so deleting it leaves first.
        assertEquals(first, watch.contacts.get(0).id);

        // Sport and sleep history list what the server holds.
        SportHistoryActivity sport = Robolectric.buildActivity(SportHistoryActivity.class).setup().get();
        // Three sport records are seeded, and at least two must appear. With data present, the
        // empty view is gone and the top tip is not shown.
        await(() -> sport.adapter.getItems() != null && sport.adapter.getItems().size() >= 2);
        assertEquals(View.GONE, sport.emptyView.getVisibility());
        assertTrue(!sport.findViewById(R.id.topTipView).isShown());
        SleepHistoryActivity sleep = Robolectric.buildActivity(SleepHistoryActivity.class).setup().get();
        // All three sleep records are listed.
        await(() -> sleep.adapter.getItems() != null && sleep.adapter.getItems().size() == 3);

        // Unbinding from the watch home.
        home.findViewById(R.id.watch_unbind).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.unbind_device));
        await(home::isFinishing);
        // Unbinding clears the user's bound code for that device type.
        assertEquals(null, server.group(DeviceActions.class).boundCode(user.id, "2"));
    }

    @Test
    public void remindersAreSetThenSwitchedOff() throws Exception {
        WatchNotifyActivity notify = Robolectric.buildActivity(WatchNotifyActivity.class).setup().get();
        settle();
        // Starts the setting screen with the measure times the notify screen loaded.
        WatchNotifySettingActivity.start(notify, notify.notifyRsp.getWearMeasureTimes());
        WatchNotifySettingActivity setting = Robolectric.buildActivity(WatchNotifySettingActivity.class,
                shadowOf(notify).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.tvFrequency).performClick();
        setting.countPicker.setSelectLine(1);
        ((ActionPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).cancel();
        clickText(setting.getTitleBar(), setting.getString(R.string.save));
        await(setting::isFinishing);
        assertEquals(2, watch.measureTimes.size());

        // Handing a result back makes the notify screen reload the saved times.
        notify.onActivityResult(0, Activity.RESULT_OK, null);
        await(() -> notify.timesContainer.getChildCount() == 2);
        assertTrue(notify.measureSwitch.isChecked());
        // Clicking the row toggles measuring: the server's isMeasure becomes "1" while the switch
        // ends unchecked.
        notify.notifyRow.performClick();
        await(() -> "1".equals(watch.isMeasure));
        settle();
        assertTrue(!notify.measureSwitch.isChecked());
    }

    @Test
    public void moreThanTwentyContactsAreRefused() throws Exception {
        StringBuilder existing = new StringBuilder("[");
        // Builds 20 existing contacts named c0 to c19 with numbers 13500001000 to 13500001019. For
        // example, i = 5 gives "1350000" + 1005.
        for (int i = 0; i < 20; i++) {
            existing.append(i == 0 ? "" : ",").append("{\"contactName\":\"c").append(i).append("\",\"contactTel\":\"1350000").append(1000 + i).append("\"}");
        }
        Intent intent = new Intent().putExtra("contact_list_key", existing.append("]").toString());
        intent.setClassName(RuntimeEnvironment.getApplication(), ContactAddActivity.class.getName());
        ContactAddActivity add = Robolectric.buildActivity(ContactAddActivity.class, intent).setup().get();
        await(() -> add.contacts != null && add.listView.getAdapter().getCount() == 3);
        // With 20 contacts already present, ticking a phone contact selects nothing.
        rowView(add.listView.getAdapter(), 0, add.listView).performClick();
        assertEquals(0, add.selectedContacts.size());
        // The server holds the same limit.
        add.existingContacts.add(add.contacts.get(0));
        add.submit();
        settle();
        assertEquals(0, watch.contacts.size());
    }

    @Test
    public void stepServiceStoresTheDaysSteps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The step counter is added before the service is created so the service can find it and
        // register.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowSensors.addSensor(counter);
        Robolectric.buildService(StepService.class).create();
        // The counter reports running totals. Over 5000, 5120 and 5300, the day's steps are 5300 -
        // 5000 = 300, stored as one row.
        for (float total : new float[]{5000, 5120, 5300}) {
            SensorEvent event = SensorEventBuilder.newBuilder(counter, new float[]{total}).build();
            shadowSensors.sendSensorEventToListeners(event);
        }
        List<StepDate> dates = DatabaseManager.getInstance(app).getStepDates();
        assertEquals(1, dates.size());
        assertEquals("300", dates.get(0).getStep());
    }

    private static String infoText(WatchLocationActivity activity) {
        // The info text lives in the screen's loading dialog.
        TextView info = activity.getLoadingDialog().findViewById(R.id.info);
        assertNotNull(info);
        return info.getText().toString();
    }

    private static View rowView(ListAdapter adapter, int position, ViewGroup parent) {
        // Builds a fresh row view without a recycled view.
        return adapter.getView(position, null, parent);
    }

    /**
     * Fails with the missing text in the message when no clickable view shows that text.
     */
    private static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text, view);
        view.performClick();
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given text and
     * that has a click listener, so labels without listeners are skipped.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the requests in flight answer. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 50 ms give about half a second of real time, idling the main looper after
        // each.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
