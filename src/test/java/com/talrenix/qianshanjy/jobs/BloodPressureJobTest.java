/*
 * Checks manual blood-pressure entry end to end against a StubServer. ManualEntryActivity's dials
 * set a reading, and saving sends it to the server and opens BPEntryActivity, which shows the
 * band, the server's suggestion and the spoken text. BPDetailActivity lists, charts and deletes
 * readings. Each test gets a fresh server and a signed-in user, and stored() reads back what the
 * server holds for that user. Work runs both off the main thread and on Robolectric's main looper,
 * so tests mix idle(), which advances the looper clock, with await(), which polls until a value
 * passes a check.
 */
package com.talrenix.qianshanjy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.BloodPressureRecord;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.BloodPressureActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.ui.BPDetailActivity;
import com.talrenix.qianshanjy.ui.BPEntryActivity;
import com.talrenix.qianshanjy.ui.MainActivity;
import com.talrenix.qianshanjy.ui.ManualEntryActivity;
import com.talrenix.qianshanjy.ui.TonometerHomeActivity;
import com.talrenix.qianshanjy.ui.view.LineCharView;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.dialog2.ActionPopup;
import app.util.DatabaseManager;

/**
 * Blood pressure by hand: a reading entered on ManualEntryActivity reaches the server, is judged on
 * BPEntryActivity and read out; the history lists it and deletes it; with no server it is kept in
 * the database.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureJobTest {
    private StubServer server;
    private Accounts.User user;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        user = AppServer.signIn(server, "13800000013");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call reads the server's current list, so stored() reflects later actions when called
     * again.
     */
    private List<Map<String, Object>> stored() {
        return server.group(BloodPressureActions.class).readings.list(user.id);
    }

    @Test
    public void enteredReadingIsStoredJudgedAndListedThenDeleted() throws Exception {
        HomeJobTest.serveStepCounter();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lay_bp_entry).performClick(); // home's 血压管理 tile
        Intent tile = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clearNextStartedActivities(); // and home's location permission request
        TonometerHomeActivity home = Robolectric.buildActivity(TonometerHomeActivity.class, tile).setup().get();
        home.findViewById(R.id.bp_manual_input).performClick();
        assertEquals(ManualEntryActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // By the time enter returns, the server already holds the reading with the same three
        // values.
        Intent entry = enter(150, 95, 80);
        assertEquals(1, stored().size());
        assertEquals(150, ((Number) stored().get(0).get("sbp")).intValue());
        assertEquals(95, ((Number) stored().get(0).get("dbp")).intValue());
        assertEquals(80, ((Number) stored().get(0).get("heartRate")).intValue());

        BPEntryActivity judged = Robolectric.buildActivity(BPEntryActivity.class, entry).setup().get();
        // One second of looper time lets the screen load its suggestion and finish speaking the
        // readout.
        idle(1000);
        assertEquals(judged.getString(R.string.blood_bp_value_16), judged.rangeText.getText().toString());
        assertEquals(stored().get(0).get("suggest"), judged.suggestText.getText().toString());
        assertTrue(judged.voiceText, judged.voiceText.startsWith("高压150，低压95，心率80"));
        assertTrue("speech finished", !judged.speaking);

        // A second, normal reading; the history lists newest first, so 115 lands at index 0.
        enter(115, 75, 80);
        BPDetailActivity history = Robolectric.buildActivity(BPDetailActivity.class).setup().get();
        history.onRefresh(); // the record list's pull to refresh
        List<BloodPressureRecord> records = await(() -> recordsOf(history), list -> list.size() == 2);
        assertEquals(115, records.get(0).getSbp());
        AdapterView<?> list = history.findViewById(R.id.recordlistview);
        TextView band = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_detail); // 0 is the pull header
        assertEquals("血压正常，请继续保持", band.getText().toString());

        // Long-pressing row 1, the first reading after the header, and confirming with the
        // dialog's cancel button deletes the 115/75 reading, leaving only 150 on the screen and on
        // the server.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        await(() -> recordsOf(history), l -> l.size() == 1);
        assertEquals(1, stored().size());
        assertEquals(150, ((Number) stored().get(0).get("sbp")).intValue());
    }

    @Test
    public void dayAndWeekViewsShowTodaysReadings() throws Exception {
        // Both readings are placed at one third and two thirds of the time since local midnight,
        // so they fall today, in order, before now; at 09:00 they would be at 03:00 and 06:00.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long sinceMidnight = System.currentTimeMillis() - midnight.getTimeInMillis();
        store(150, 95, midnight.getTimeInMillis() + sinceMidnight / 3);
        store(120, 80, midnight.getTimeInMillis() + sinceMidnight * 2 / 3);

        BPDetailActivity history = Robolectric.buildActivity(BPDetailActivity.class).setup().get();
        LineCharView chart = history.findViewById(R.id.lineChartView);
        await(() -> chart.chartType == 1 && sbpOf(chart).size() == 2, shown -> shown); // the last 7 days first
        for (int tab : new int[]{R.id.day_title, R.id.tv_year}) { // 日, 周: chart modes 2 and 3
            history.findViewById(tab).performClick();
            int mode = tab == R.id.day_title ? 2 : 3;
            await(() -> chart.chartType == mode && sbpOf(chart).size() == 2, shown -> shown);
            assertEquals(Arrays.asList(150, 120), sbpOf(chart));
            assertEquals(Arrays.asList(95, 80), chart.valueLists.get(0));
            // The average covers both readings: (150+120)/2 = 135 and (95+80)/2 = 87.5, shown as
            // 87.
            assertEquals("135/87", ((TextView) history.findViewById(R.id.tv_avg_sbp)).getText().toString());
        }
    }

    /**
     * Puts a reading straight into the server's store, with heart rate 80 and recordType 1,
     * without going through the entry screen.
     */
    private void store(int sbp, int dbp, long time) {
        Map<String, Object> reading = new LinkedHashMap<>();
        reading.put("sbp", sbp);
        reading.put("dbp", dbp);
        reading.put("heartRate", 80);
        reading.put("recordType", 1);
        reading.put("recordTime", time);
        reading.put("state", 1);
        server.readings.add(user.id, reading);
    }

    /** The chart's systolic series (drawBpChart passes diastolic first, then systolic). */
    private static List<Integer> sbpOf(LineCharView chart) {
        // Until the chart has both series this returns an empty list, so the await conditions can
        // check its size without failing.
        return chart.valueLists == null || chart.valueLists.size() < 2 ? new ArrayList<>() : chart.valueLists.get(1);
    }

    @Test
    public void bandsFollowTheReading() {
        // Each reading is judged on a fresh BPEntryActivity; band returns the string id whose text
        // matches its rangeText.
        assertEquals(R.string.blood_bp_value_00, band(115, 75));
        assertEquals(R.string.blood_bp_value_01, band(85, 55));
        assertEquals(R.string.blood_bp_value_10, band(125, 75));
        assertEquals(R.string.blood_bp_value_16, band(150, 70));
        assertEquals(R.string.blood_bp_value_22, band(165, 95));
        assertEquals(R.string.blood_bp_value_28, band(120, 112));
    }

    @Test
    public void readingIsKeptInTheDatabaseWhenTheServerIsDown() throws Exception {
        server.stop();
        // With the server stopped, the entry screen gets the fixed offline suggestion, and the
        // reading is written to the local database, which is polled until it holds one record.
        Intent entry = enter(150, 95, 180); // the pulse picked as the range 161~180
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bpentry_manul_entry_suggest),
                entry.getStringExtra("suggest"));
        List<BloodPressureRecord> kept = await(() -> DatabaseManager.getInstance(RuntimeEnvironment.getApplication())
                .getDaoSession().getBloodPressureRecordDao().loadAll(), l -> l.size() == 1);
        assertEquals(150, kept.get(0).getSbp());
        assertEquals(95, kept.get(0).getDbp());
        assertEquals(180, kept.get(0).getHeartRate());
        // A server is started again so tearDown has a running one to stop.
        server = AppServer.start();
    }

    @Test
    public void systolicBelowDiastolicIsRefused() throws Exception {
        ManualEntryActivity manual = Robolectric.buildActivity(ManualEntryActivity.class).setup().get();
        idle(3000);
        manual.systolicTune.setSelectLine(300 - 90);
        manual.diastolicTune.setSelectLine(160 - 100);
        manual.saveButton.performClick();
        idle(500);
        // Half a second later nothing has been started and the server holds no reading.
        assertEquals(null, shadowOf(manual).getNextStartedActivity());
        assertEquals(0, stored().size());
    }

    /** Enters a reading on the manual screen and returns the BPEntryActivity it opens. */
    private Intent enter(int sbp, int dbp, int pulse) throws Exception {
        ManualEntryActivity manual = Robolectric.buildActivity(ManualEntryActivity.class).setup().get();
        idle(3000); // the dials' opening animation
        manual.systolicTune.setSelectLine(300 - sbp); // the dials count down from their top
        manual.diastolicTune.setSelectLine(160 - dbp);
        manual.pulsePref.performClick();
        manual.pulsePicker.setSelectLine(pulse > 160 ? 0 : 161 - pulse); // line 0 is "161~180"
        closePopup(manual);
        // The pulse text shows the range label for values over 160, otherwise the number itself.
        assertEquals(pulse > 160 ? "161~180" : String.valueOf(pulse), manual.pulseText.getText().toString());
        manual.saveButton.performClick();
        // Saving works off the main thread, so the started activity is polled for; its high extra
        // must carry the systolic value as text.
        Intent next = await(() -> shadowOf(manual).getNextStartedActivity(), i -> i != null);
        assertEquals(BPEntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(sbp), next.getStringExtra("high"));
        return next;
    }

    /** The wheel popup commits its pick in cancel(), its popup_cancel button. */
    private static void closePopup(ManualEntryActivity manual) {
        ActionPopup popup = (ActionPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.cancelButton.performClick();
    }

    private static int band(int sbp, int dbp) {
        // Values go in as strings under high, low and hart, with isFromManuEntry set, as for a
        // hand-entered reading.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BPEntryActivity.class)
                .putExtra("high", String.valueOf(sbp)).putExtra("low", String.valueOf(dbp))
                .putExtra("hart", "70").putExtra("isFromManuEntry", true);
        BPEntryActivity activity = Robolectric.buildActivity(BPEntryActivity.class, intent).setup().get();
        String text = activity.rangeText.getText().toString();
        for (int id : new int[]{R.string.blood_bp_value_00, R.string.blood_bp_value_01, R.string.blood_bp_value_10,
                R.string.blood_bp_value_16, R.string.blood_bp_value_22, R.string.blood_bp_value_28}) {
            if (activity.getString(id).equals(text)) {
                return id;
            }
        }
        // 0 matches none of the listed ids, so an unknown band fails the caller's assertEquals.
        return 0;
    }

    @SuppressWarnings("unchecked")
    private static List<BloodPressureRecord> recordsOf(BPDetailActivity history) throws Exception {
        // recordList is private, so it is read by reflection and copied, giving the caller a
        // snapshot while the activity keeps changing its own list.
        Field field = BPDetailActivity.class.getDeclaredField("recordList");
        field.setAccessible(true);
        return new ArrayList<>((List<BloodPressureRecord>) field.get(history));
    }

    static void idle(long millis) {
        // Runs the main looper's tasks that fall due within the given span of its clock.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * The check used by await; unlike Callable it throws nothing, and it receives the value just
     * read.
     */
    interface Check<T> {
        boolean holds(T value);
    }

    /** Waits (at most 10 s, AppServer.await) for a value that passes the check, and returns it. */
    @SuppressWarnings("unchecked")
    static <T> T await(Callable<T> value, Check<T> check) throws Exception {
        // The last value read is kept in a one-slot array so it can be returned once polling ends;
        // a checked exception from value is rethrown unchecked, since the polling condition cannot
        // throw checked ones.
        Object[] current = new Object[1];
        AppServer.await(() -> {
            try {
                current[0] = value.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return check.holds((T) current[0]);
        });
        return (T) current[0];
    }
}
