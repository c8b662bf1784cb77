/*
 * Drives the home screen and the splash screen under Robolectric against a StubServer that setUp
 * starts and tearDown stops for each test. Each test signs a user in, then seeds server readings,
 * an uploaded picture with an advert, or local greenDAO blood-pressure rows. It builds the
 * activity and polls with AppServer.await, or idles the main looper, until the background work
 * shows up in a view, in the server's store or in the local database. setUp also answers the home
 * screen's bind to StepService. Two helpers build server reading maps and check that a click
 * starts a given screen.
 */
package com.talrenix.qianshanjy.jobs;

import static com.talrenix.qianshanjy.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.BloodPressureRecord;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.Action;
import com.talrenix.qianshanjy.server.AdvertActions;
import com.talrenix.qianshanjy.server.UploadActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.tools.StepService;
import com.talrenix.qianshanjy.ui.BlankActivity;
import com.talrenix.qianshanjy.ui.WelcomeActivity;
import com.talrenix.qianshanjy.ui.CommunityHomeActivity;
import com.talrenix.qianshanjy.ui.MainActivity;
import com.talrenix.qianshanjy.ui.MedicalNotifyTodayActivity;
import com.talrenix.qianshanjy.ui.MedicalRecordActivity;
import com.talrenix.qianshanjy.ui.MessageCenterActivity;
import com.talrenix.qianshanjy.ui.MyDevicesActivity;
import com.talrenix.qianshanjy.ui.PersonalDataActivity;
import com.talrenix.qianshanjy.ui.RemoteInquiryActivity;
import com.talrenix.qianshanjy.ui.SettingActivity;
import com.talrenix.qianshanjy.ui.TonometerHomeActivity;
import com.talrenix.qianshanjy.ui.view.LineCharView2Home;
import com.talrenix.third.greendao.BloodPressureRecordDao;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.dialog2.AdvertDialog;
import app.ui.SlidingMenu;
import app.util.DatabaseManager;

/** The home screen: the week's readings on the chart, its tiles and side menu, offline readings uploaded. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    /**
     * A new server for every test; tests read its readings store, and one test swaps the action
     * behind a path.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started first, because AppServer.signIn and every activity built later talk to this
        // server.
        server = AppServer.start();
        app = RuntimeEnvironment.getApplication();
        // Every test builds MainActivity or WelcomeActivity, so the step-counter binder is
        // registered before any of them is created.
        serveStepCounter();
    }

    /** The phone step counter the home screen binds to. */
    static void serveStepCounter() {
        // Takes the application from RuntimeEnvironment rather than a test field, so it can run as
        // a static helper.
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric.setupService creates the service and runs its onCreate; the binder from
        // onBind(null) is what the shadow hands back to any bindService call for this
        // ComponentName.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                Robolectric.setupService(StepService.class).onBind(null));
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next test's AppServer.start begins with empty stores.
        server.stop();
    }

    @Test
    public void homeShowsTheWeeksReadingsAndOpensItsScreens() throws Exception {
        // The returned user's id is the key under which the server stores readings.
        Accounts.User user = AppServer.signIn(server, "13800000001");
        // Times are relative to now: one day ago, one minute ago and ten days ago.
        long now = System.currentTimeMillis();
        server.readings.add(user.id, reading(150, 95, now - 24 * 3600_000L));
        server.readings.add(user.id, reading(118, 76, now - 60_000L));
        // Only the first two readings fall within the week, so the chart is expected to hold
        // exactly two points.
        server.readings.add(user.id, reading(130, 85, now - 10 * 24 * 3600_000L)); // older than the week

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LineCharView2Home chart = main.findViewById(R.id.line_char);
        // The week's readings load in the background, so the test polls; xCoords is checked for
        // null first because it stays null until data arrives.
        await(() -> chart.xCoords != null && chart.xCoords.size() == 2);
        // Entry 0 holds the lower values and entry 1 the higher ones, oldest first: 95 then 76,
        // and 150 then 118.
        assertEquals(List.of(95, 76), chart.xCoordValues.get(0));
        assertEquals(List.of(150, 118), chart.xCoordValues.get(1));
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.left_phone)).getText().toString());

        // assertOpens pops one intent from the activity's started queue for each click, so the
        // checks must follow the click order.
        assertOpens(main, R.id.lay_bp_entry, TonometerHomeActivity.class);
        assertEquals(0, main.getTitleBar().getLeftBox().getChildCount()); // no back arrow on home
        // The reminders button has no id here, so the started intent is checked directly instead
        // of through assertOpens.
        main.getTitleBar().getRightBox().getChildAt(0).performClick(); // the reminders button
        assertEquals(MedicalNotifyTodayActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertOpens(main, R.id.lay_remote_inquiry, RemoteInquiryActivity.class);
        assertOpens(main, R.id.lay_community, CommunityHomeActivity.class);
        // The sliding menu is the decor view's first child, which means it wraps the activity's
        // content.
        SlidingMenu menu = (SlidingMenu) ((ViewGroup) main.getWindow().getDecorView()).getChildAt(0);
        assertNotNull(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).getBackground()); // hides the menu
        // The title bar's left button opens the side menu; the menu items below are clicked while
        // it stays open.
        main.findViewById(R.id.btn_left).performClick();
        assertTrue(menu.isMenuOpen());
        assertTrue(menu.getLeftMenuView().getWidth() < menu.getWidth()); // home stays in sight beside it
        assertOpens(main, R.id.left_info_layout, PersonalDataActivity.class);
        assertOpens(main, R.id.left_my_message, MessageCenterActivity.class);
        assertOpens(main, R.id.left_my_devices, MyDevicesActivity.class);
        assertOpens(main, R.id.left_medical_record, MedicalRecordActivity.class);
        assertOpens(main, R.id.left_setting, SettingActivity.class);
    }

    @Test
    public void aReadingKeptOfflineIsUploadedOnTheNextStart() throws Exception {
        Accounts.User user = AppServer.signIn(server, "13800000002");
        // Every offline-upload test sets this flag in the settings preferences before it inserts a
        // local record.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("hasReadNativeBp", true).commit();
        DatabaseManager.getInstance(app).getDaoSession().getBloodPressureRecordDao()
                .insert(new BloodPressureRecord(142, 91, 77, 1, System.currentTimeMillis() - 3600_000L, null, null, 1, null));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The upload runs in the background; the test waits until the server holds one reading for
        // this user.
        await(() -> server.readings.list(user.id).size() == 1);
        // The server stores numbers as Long, the same form reading() uses, so 142L is compared,
        // not 142.
        assertEquals(142L, server.readings.list(user.id).get(0).get("sbp"));
        // The local row is deleted once the upload succeeds.
        await(() -> DatabaseManager.getInstance(app).getDaoSession().getBloodPressureRecordDao().count() == 0);
        LineCharView2Home chart = main.findViewById(R.id.line_char);
        // Entry 1 of the chart holds systolic values, so after the upload the week's chart shows
        // only the uploaded 142.
        assertEquals(List.of(142), chart.xCoordValues.get(1));
    }

    @Test
    public void aReadingKeptWhileTheUploadRunsStaysForTheNextOne() throws Exception {
        Accounts.User user = AppServer.signIn(server, "13800000006");
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("hasReadNativeBp", true).commit();
        BloodPressureRecordDao dao = DatabaseManager.getInstance(app).getDaoSession().getBloodPressureRecordDao();
        dao.insert(new BloodPressureRecord(142, 91, 77, 1, System.currentTimeMillis() - 3600_000L, null, null, 1, null));
        // The server holds the batch until another reading has been kept offline meanwhile.
        CountDownLatch arrived = new CountDownLatch(1);
        // kept stays closed until the test has inserted a second local row, holding the server's
        // answer back until then.
        CountDownLatch kept = new CountDownLatch(1);
        // The registered handler is captured before server.action replaces it, so the wrapper can
        // still store the batch as usual.
        Action batch = actionOf(server, "/bloodPressure/record/batch/v1");
        server.action("/bloodPressure/record/batch/v1", call -> {
            arrived.countDown();
            try {
                kept.await();
            } catch (InterruptedException e) {
                // A JUnit failure stops the request instead of letting it go on after an
                // interruption.
                throw new AssertionError(e);
            }
            // Delegating lets the server record the batch exactly as it would without the wrapper.
            return batch.handle(call);
        });

        // The activity itself isn't kept; only its effects on the server and the database are
        // checked.
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> arrived.getCount() == 0);
        // Inserted while the upload is blocked, so this row was never part of the batch being
        // sent.
        dao.insert(new BloodPressureRecord(128, 82, 70, 1, System.currentTimeMillis() - 60_000L, null, null, 1, null));
        kept.countDown();
        // Waits for both sides: the server holds the one uploaded reading and the 142 row is gone
        // locally.
        await(() -> server.readings.list(user.id).size() == 1 && dao.queryBuilder()
                .where(BloodPressureRecordDao.Properties.Sbp.eq(142)).count() == 0);
        // Only the 128 row is left, which shows the upload deletes just the rows it sent.
        List<BloodPressureRecord> left = dao.loadAll();
        assertEquals(1, left.size());
        assertEquals(128, left.get(0).getSbp());
    }

    /** The action the stand-in server runs for this path. */
    private static Action actionOf(StubServer server, String path) throws ReflectiveOperationException {
        // Reads StubServer's private routes map by reflection; renaming that field or the route's
        // action field makes this throw ReflectiveOperationException.
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        // If no route is registered for the path, get returns null and the getClass call below
        // throws a NullPointerException.
        Object route = ((Map<?, ?>) routes.get(server)).get(path);
        Field action = route.getClass().getDeclaredField("action");
        action.setAccessible(true);
        return (Action) action.get(route);
    }

    @Test
    public void anOfflineReadingIsKeptWhenTheUploadFails() throws Exception {
        AppServer.signIn(server, "13800000004");
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("hasReadNativeBp", true).commit();
        DatabaseManager.getInstance(app).getDaoSession().getBloodPressureRecordDao()
                .insert(new BloodPressureRecord(128, 82, 70, 1, System.currentTimeMillis() - 3600_000L, null, null, 1, null));
        // Stopped before the activity starts, so every request from the home screen fails.
        server.stop();

        Robolectric.buildActivity(MainActivity.class).setup();
        // Without the server the week's request fails and nothing is sent: the reading stays for
        // the next start.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            // Idling runs the callbacks that the background requests posted to the main looper.
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, DatabaseManager.getInstance(app).getDaoSession().getBloodPressureRecordDao().count());
    }

    @Test
    public void theFunctionGuideShowsOnceThenTheHomeAdvertOncePerDay() throws Exception {
        AppServer.signIn(server, "13800000005");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // An 8 × 8 blank PNG is enough for the advert to have a picture to load.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        // The picture is stored through the upload actions, and the advert points at the URL they
        // return.
        String picUrl = server.group(UploadActions.class).store(server, "image/png", png.toByteArray());
        server.group(AdvertActions.class).add(1, picUrl, "talrenix://mall", 1);

        // windowFocusChanged(true) runs after setup, as on a real start.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        assertEquals(android.view.View.VISIBLE, first.findViewById(R.id.functions).getVisibility());
        // Finishing the guide hides it on this activity.
        first.onFinish();
        assertEquals(android.view.View.GONE, first.findViewById(R.id.functions).getVisibility());

        // A second start the same run doesn't show the guide again.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        assertEquals(android.view.View.GONE, second.findViewById(R.id.functions).getVisibility());
        // Polls for up to 100 rounds of a 50 ms sleep plus a 100 ms looper idle, stopping as soon
        // as the latest dialog is the advert.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AdvertDialog); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // If the loop ran out without the advert, this cast throws a ClassCastException, or the
        // next line throws a NullPointerException when no dialog was shown.
        AdvertDialog advert = (AdvertDialog) ShadowDialog.getLatestDialog();
        assertTrue(advert.isShowing());
        // A height above zero shows the close button has been laid out.
        assertTrue(advert.closeButton.getHeight() > 0); // the close button shows
        assertEquals(advert.adLayout, advert.adImage.getParent()); // the opening animation moves the picture
        // Tapping the picture starts BlankActivity with the advert's link as its data.
        advert.findViewById(R.id.adImage).performClick();
        Intent link = shadowOf(second).getNextStartedActivity();
        assertEquals(BlankActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("talrenix://mall", link.getDataString());

        // Reset so a dialog from the second start can't satisfy the check below.
        ShadowDialog.reset();
        // A third start the same day; it waits a fixed 30 rounds because the check is that no
        // advert appears.
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof AdvertDialog));
    }

    @Test
    public void aLoggedInStartShowsTheSplashAdvertWithItsCountdownAndLink() throws Exception {
        AppServer.signIn(server, "13800000003");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        String picUrl = server.group(UploadActions.class).store(server, "image/png", png.toByteArray());
        server.group(AdvertActions.class).add(2, picUrl, "talrenix://remoteInquiry", 1);

        // The advert is added before the welcome screen is built, so its first request already
        // finds one.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The splash gives the advert 2 s to load; a cold test JVM can be slower, so the splash's
        // timer is restarted once the picture is in (as the server dialog's dismissal does).
        welcome.timer.cancel();
        await(() -> welcome.advertBitmap != null);
        welcome.timer = new java.util.Timer();
        welcome.scheduleNavigation(0);
        // The countdown view is added only once the advert screen is shown, so the test waits for
        // it.
        await(() -> welcome.findViewById(R.id.adCountdown) != null);
        TextView countdown = welcome.findViewById(R.id.adCountdown);
        assertEquals("跳过 4", countdown.getText().toString());
        // The label then counts down one step on the splash timer.
        await(() -> "跳过 3".equals(countdown.getText().toString()));

        // Tapping the advert picture starts BlankActivity carrying the advert's link.
        welcome.findViewById(R.id.advertImage).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(BlankActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("talrenix://remoteInquiry", next.getDataString());
    }

    /**
     * Builds one reading in the field layout the server stores, with numbers as Long, a heart rate
     * of 72 and type and state of 1; LinkedHashMap keeps the fields in insertion order.
     */
    private static Map<String, Object> reading(int sbp, int dbp, long time) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("sbp", (long) sbp);
        fields.put("dbp", (long) dbp);
        fields.put("heartRate", 72L);
        fields.put("recordType", 1L);
        fields.put("state", 1L);
        fields.put("recordTime", time);
        return fields;
    }

    private static void assertOpens(MainActivity main, int id, Class<?> screen) {
        // The click must start an activity; otherwise next is null and the following line throws a
        // NullPointerException.
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }
}
