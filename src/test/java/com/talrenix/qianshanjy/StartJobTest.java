package com.talrenix.qianshanjy;

import static org.junit.Assert.assertEquals;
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
        // The splash moves on from a timer thread after its delay.
        Intent[] next = new Intent[1];
        AppServer.await(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        Intent guide = next[0];
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.enter).performClick();
        Intent login = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(SMSLoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(SMSLoginActivity.class, login).setup();
    }
}
