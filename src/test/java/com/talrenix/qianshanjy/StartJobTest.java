/*
 * Drives the app's start in Robolectric against a local StubServer, which setUp starts and
 * tearDown stops for each test. One test checks the application class and the manifest's launcher,
 * then follows a first run from the splash through the guide pages to the SMS login screen. The
 * other starts a second server on a free port and enters its address in the splash's server
 * dialog. It then shows that the saved address, and the login screen's SMS request, go there and
 * not to the default server. The splash starts its next screen from a timer thread, so both tests
 * poll for it through awaitNext.
 */
package com.talrenix.qianshanjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.ui.GuideActivity;
import com.talrenix.qianshanjy.ui.SMSLoginActivity;
import com.talrenix.qianshanjy.ui.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.config3.AppConfig;
import app.dialog2.ServerConfigDialog;

/** The start job: App and the launcher from the manifest; a first run goes splash, guide, login. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRunReachesGuideThenLogin() throws Exception {
        assertEquals(App.class, RuntimeEnvironment.getApplication().getClass());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(WelcomeActivity.class.getName(), launchers.get(0).activityInfo.name);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, main).setup().get();
        Intent guide = awaitNext(welcome);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        // Each of the first three pager children must have a background drawable, and the page
        // indicator must have been laid out with a nonzero height.
        for (int page = 0; page < 3; page++) { // each page shows its picture, the first ones the page dots
            assertNotNull(guideActivity.viewPager.getChildAt(page).getBackground());
        }
        assertTrue(guideActivity.indicator.getHeight() > 0);
        guideActivity.findViewById(R.id.enter).performClick();
        Intent login = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(SMSLoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(SMSLoginActivity.class, login).setup();
    }

    @Test
    public void serverChosenInTheSplashDialogIsWhereRequestsGo() throws Exception {
        // The dialog's wheels reach ports 80 to 8100: a second server on a free one of those.
        StubServer chosen = null;
        // Ports are tried from 8100 down to 8001; a BindException means the port is in use and the
        // loop moves on, stopping at the first port that binds.
        for (int port = 8100; chosen == null && port > 8000; port--) {
            try {
                chosen = StubServer.start(port);
            } catch (java.net.BindException taken) {
                // try the next port
            }
        }
        // The port is read back as the text after the last colon of the server's base URL; a base
        // URL ending in :8099 gives 8099.
        int port = Integer.parseInt(chosen.baseUrl().substring(chosen.baseUrl().lastIndexOf(':') + 1));
        try {
            // Marking the guide as seen keeps the splash from opening the guide, so the next
            // screen awaited below is the login screen.
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putBoolean("isGuide", true).commit();
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            welcome.findViewById(R.id.serverButton).performClick();
            ServerConfigDialog dialog = (ServerConfigDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            int[] address = {127, 0, 0, 1, port - 80};
            for (int i = 0; i < address.length; i++) {
                dialog.pickers[i].select(address[i], true);
            }
            dialog.findViewById(R.id.cancel).performClick(); // 登录: saves the address
            assertEquals(chosen.baseUrl(), AppConfig.serverAddress);
            assertEquals(chosen.baseUrl(), RuntimeEnvironment.getApplication()
                    .getSharedPreferences("serverConfig", 0).getString("serverAdd", null));

            // The login screen's SMS request reaches the chosen server.
            Intent login = awaitNext(welcome);
            SMSLoginActivity screen = Robolectric.buildActivity(SMSLoginActivity.class, login).setup().get();
            ((android.widget.CheckBox) screen.findViewById(R.id.agreement_checkbox)).setChecked(true);
            ((android.widget.EditText) screen.findViewById(R.id.phone_input)).setText("13800000009");
            screen.findViewById(R.id.send_code_button).performClick();
            final StubServer server2 = chosen;
            AppServer.await(() -> server2.lastSmsCode("13800000009") != null);
            // The default server received no code for this phone, which shows the request went
            // only to the chosen server.
            assertNull(server.lastSmsCode("13800000009"));
        } finally {
            // The second server is stopped even when an assertion above fails; the default one is
            // left to tearDown.
            chosen.stop();
        }
    }

    /** The splash moves on from a timer thread after its delay. */
    private static Intent awaitNext(WelcomeActivity welcome) throws Exception {
        // A one-slot array lets the lambda store the intent it found, because Robolectric's
        // getNextStartedActivity removes the intent it returns and a second call would not see it
        // again.
        Intent[] next = new Intent[1];
        AppServer.await(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        return next[0];
    }
}
