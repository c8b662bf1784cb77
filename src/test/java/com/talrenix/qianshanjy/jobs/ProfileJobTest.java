/*
 * Drives the user's own screens against a StubServer signed in as one user: personal data with
 * avatar and hospital, nickname and sex, real-name authentication, WeChat binding, settings,
 * feedback, and crash recovery. Each test builds screens with Robolectric and acts through clicks,
 * dialogs and injected activity results. It then checks what the server's ProfileActions,
 * UploadActions and accounts recorded and what the "settings" preferences hold under "userInfo".
 * Outside apps that take photos and crops are imitated by jpeg, which writes an image through the
 * content address the app hands out. The crash test briefly installs a SecurityManager to catch
 * the handler's exit and restores the previous one afterwards.
 */
package com.talrenix.qianshanjy.jobs;

import static com.talrenix.qianshanjy.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrenix.qianshanjy.App;
import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.ProfileActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.server.UploadActions;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.BindSocialActivity;
import com.talrenix.qianshanjy.ui.CommunityHospitalActivity;
import com.talrenix.qianshanjy.ui.ExceptionActivity;
import com.talrenix.qianshanjy.ui.FeedbackActivity;
import com.talrenix.qianshanjy.ui.MedicalRecordActivity;
import com.talrenix.qianshanjy.ui.PersonalDataActivity;
import com.talrenix.qianshanjy.ui.RealAuthActivity;
import com.talrenix.qianshanjy.ui.RealAuthResultActivity;
import com.talrenix.qianshanjy.ui.SettingActivity;
import com.talrenix.qianshanjy.ui.UnDoneActivity;
import com.talrenix.qianshanjy.ui.WebViewActivity;
import com.talrenix.qianshanjy.ui.WelcomeActivity;
import com.talrenix.qianshanjy.ui.YSZCActivity;
import com.talrenix.qianshanjy.ui.view.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.List;

/** The user's own screens: community hospital, real-name authentication, feedback, crash recovery. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    /**
     * The same digits as the rejected number in the authentication test except the final
     * character, so that test isolates the check on that character.
     */
    private static final String VALID_ID = "11010519491231002X";

    private StubServer server;
    private Accounts.User user;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        // A mobile number distinct from the device tests; later lookups through
        // server.accounts.userByMobile use this same number.
        user = AppServer.signIn(server, "13800000011");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void personalDataUploadsAnAvatarAndPicksACommunityHospital() throws Exception {
        ProfileActions profile = server.group(ProfileActions.class);
        profile.addHospital("城东社区卫生服务中心", "东城区", "和平路1号");
        // The second hospital added is the one the list click must select; its returned object is
        // kept so assertSame can prove the same record was stored.
        ProfileActions.Hospital west = profile.addHospital("城西社区卫生服务中心", "西城区", "长安街2号");

        PersonalDataActivity personal = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // A photo is taken, then cropped by the crop app, which writes through the content address
        // it is granted; the cropped photo is uploaded and its URL kept in the profile.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        personal.findViewById(R.id.a_personal_data_avatar).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
        // The camera intent's EXTRA_OUTPUT is the address the app expects the photo at; 32 by 20
        // pixels is enough for a valid JPEG.
        Intent camera = shadowOf(personal).getNextStartedActivityForResult().intent;
        jpeg(personal, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 32, 20);
        shadowOf(personal).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop reads the camera's output address as its input and writes to a second address,
        // which must also appear in the clip data so the crop app is granted write access to it.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull("no clip grant", crop.getClipData());
        assertEquals(cropped, crop.getClipData().getItemAt(0).getUri());
        jpeg(personal, cropped, 16, 16);
        shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, null);
        // Only the cropped 16 by 16 image is uploaded, as the server's first file, and the profile
        // JSON in preferences then carries its URL.
        await(() -> personal.getSharedPreferences("settings", 0).getString("userInfo", "")
                .contains(server.baseUrl() + "/files/1.jpg"));

        personal.findViewById(R.id.a_personal_data_associated_hospital).performClick();
        Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(CommunityHospitalActivity.class.getName(), pick.getComponent().getClassName());

        CommunityHospitalActivity hospitals = Robolectric.buildActivity(CommunityHospitalActivity.class, pick).setup().get();
        ListView list = hospitals.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // Header rows come first in the adapter, so headers plus one is the second data row: the
        // west hospital. With one header, row 2 is clicked.
        int row = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        await(hospitals::isFinishing);
        assertSame(west, profile.hospitalOf(user.id));

        // The hospital screen has already finished; delivering its result with no data makes the
        // personal screen reload and show the chosen name.
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, null);
        Preference hospital = personal.findViewById(R.id.a_personal_data_associated_hospital);
        await(() -> "城西社区卫生服务中心".equals(String.valueOf(hospital.getHintView().getText())));
    }

    @Test
    public void nicknameAndSexAreStoredAndShownAfterARestart() throws Exception {
        PersonalDataActivity personal = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        personal.findViewById(R.id.a_personal_data_name).performClick();
        app.dialog2.InputDialog nameDialog = (app.dialog2.InputDialog) ShadowDialog.getLatestDialog();
        nameDialog.getInput().setText("小明");
        // This dialog's button with the id cancel is the confirming one, as the inline label
        // shows.
        nameDialog.findViewById(R.id.cancel).performClick(); // 确定
        await(() -> "小明".equals(server.accounts.userByMobile("13800000011").name)
                && personal.getSharedPreferences("settings", 0).getString("userInfo", "").contains("小明"));

        personal.findViewById(R.id.a_personal_data_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_input_dialog_female).performClick();
        // Female is stored as sex 2, both on the server and in the preferences JSON.
        await(() -> Integer.valueOf(2).equals(server.accounts.userByMobile("13800000011").sex)
                && personal.getSharedPreferences("settings", 0).getString("userInfo", "").contains("\"sex\":2"));

        BaseActivity.auth = null; // a restart reads everything again from the stored settings
        PersonalDataActivity again = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // The new screen gets the name and sex only from the stored settings, proving both were
        // persisted.
        assertEquals("小明", String.valueOf(again.namePreference.getHintView().getText()));
        assertEquals(again.getString(R.string.label_female), String.valueOf(again.sexPreference.getHintView().getText()));
    }

    @Test
    public void realNameAuthenticationChecksTheIdNumberAndSendsBothPhotos() throws Exception {
        RealAuthActivity auth = Robolectric.buildActivity(RealAuthActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.et_realname)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_cardnumber)).setText("110105194912310021");
        // The first save has a number that fails the format check, so the error toast shows before
        // any photo is asked for.
        auth.findViewById(R.id.btn_save).performClick();
        assertEquals(auth.getString(R.string.real_auth_id_card_format_error), toast(auth));

        ((EditText) auth.findViewById(R.id.et_cardnumber)).setText(VALID_ID);
        auth.findViewById(R.id.btn_save).performClick();
        // A valid number without both photos is refused with the image hint instead.
        assertEquals(auth.getString(R.string.real_auth_image_hint), toast(auth));

        // The front photo is the server's file 1, the back one file 2.
        photo(auth, R.id.imgv_front, "/files/1.jpg");
        photo(auth, R.id.imgv_back, "/files/2.jpg");
        auth.findViewById(R.id.btn_save).performClick();
        // Saving posts the certification; the test waits until the server holds it, then reads the
        // card number and front-photo URL back.
        await(() -> server.group(ProfileActions.class).certification(user.id) != null);
        assertEquals(VALID_ID, server.group(ProfileActions.class).certification(user.id).get("cardNo"));
        assertEquals(server.baseUrl() + "/files/1.jpg", server.group(ProfileActions.class).certification(user.id).get("positive"));
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(auth).getNextStartedActivity()) != null);
        RealAuthResultActivity result = Robolectric.buildActivity(RealAuthResultActivity.class, next[0]).setup().get();
        // The result screen fills the name asynchronously, hence the wait before comparing.
        await(() -> "张三".equals(String.valueOf(result.nameText.getText())));
        assertEquals(result.getString(R.string.text_realauth_success), String.valueOf(result.statusText.getText()));

        // 实名认证 on the medical record now opens the result, not the form.
        MedicalRecordActivity record = Robolectric.buildActivity(MedicalRecordActivity.class).setup().get();
        // The medical record decides between form and result from baseInfo, so the click waits
        // until it has loaded.
        await(() -> record.baseInfo != null);
        record.findViewById(R.id.btn_realNameAuth).performClick();
        assertEquals(RealAuthResultActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindThenUnbindWechat() throws Exception {
        BindSocialActivity social = Robolectric.buildActivity(BindSocialActivity.class).setup().get();
        // What WeChat's authorisation hands back (through the sign-in stand-in) is the openId;
        // the screen then binds it as its auth listener does.
        social.bindType = 2;
        social.openId = "wx-open-1";
        social.bindThirdAccount("wx-union-1");
        await(() -> "wx-open-1".equals(social.identities.get(0)));
        assertEquals("wx-open-1", user.wxIdentity);
        assertTrue(social.getSharedPreferences("settings", 0).getString("userInfo", "").contains("wx-open-1"));

        ListView list = social.findViewById(R.id.recipe_list);
        // A long press on the first row opens the unbind dialog, whose cancel-id button confirms;
        // the entry is then null on screen and on the server user.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        await(() -> social.identities.get(0) == null);
        assertNull(user.wxIdentity);
    }

    @Test
    public void settingsOpenFeedbackTheComingSoonPageAndThePrivacyPolicy() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.yijianfankui).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The upgrade check reports no update, so only a toast appears and no screen is started.
        settings.findViewById(R.id.gengxin).performClick(); // the upgrade stand-in finds nothing to install
        assertEquals("你已经是最新版了", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.coming_soon).performClick();
        Intent comingSoon = shadowOf(settings).getNextStartedActivity();
        assertEquals(UnDoneActivity.class.getName(), comingSoon.getComponent().getClassName());
        UnDoneActivity unDone = Robolectric.buildActivity(UnDoneActivity.class, comingSoon).setup().get();
        assertEquals(settings.getString(R.string.homePage), String.valueOf(unDone.getTitleBar().titleView.getText()));
        settings.findViewById(R.id.yinsishenjuage).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // YSZCActivity is only built, so the test passes as long as its setup completes without
        // throwing.
        Robolectric.buildActivity(YSZCActivity.class).setup();
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with an empty box shows the empty-feedback message in the loading dialog and
        // sends nothing.
        feedback.submitFeedback();
        assertEquals(feedback.getString(R.string.feedback_empty), String.valueOf(feedback.getLoadingDialog().infoView.getText()));

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("  血压图表希望能放大  ");
        // The counter uses the raw length with spaces: two leading, nine characters, two trailing
        // make 13 of the 200 limit, yet the server receives the trimmed text.
        assertEquals("13/200", String.valueOf(((TextView) feedback.findViewById(R.id.counter)).getText()));
        feedback.submitFeedback();
        await(feedback::isFinishing);
        assertEquals(List.of("血压图表希望能放大"), server.group(ProfileActions.class).feedback(user.id));
    }

    @Test
    public void aCrashLeadsToExceptionActivityWhichRestartsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // App handles uncaught exceptions (its handler schedules ExceptionActivity, then exits).
        assertSame(app, Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(app instanceof App);
        // The handler schedules ExceptionActivity and exits; the exit is refused here so the test
        // JVM lives on.
        SecurityManager before = System.getSecurityManager();
        // checkExit turns the handler's System.exit into an exception carrying the status. The
        // empty checkPermission lets every other check pass, including restoring the previous
        // manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            ((App) app).uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        } catch (SecurityException exit) {
            // "exit 2" shows the handler called System.exit with status 2 after scheduling its
            // alarm.
            assertEquals("exit 2", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        // The scheduled alarm's PendingIntent holds the intent that relaunches ExceptionActivity.
        Intent scheduled = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(ExceptionActivity.class.getName(), scheduled.getComponent().getClassName());

        ExceptionActivity crash = Robolectric.buildActivity(ExceptionActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Confirming the crash dialog starts WelcomeActivity afresh and finishes the crash screen.
        dialog.findViewById(R.id.cancel).performClick();
        Intent restart = shadowOf(crash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(crash.isFinishing());
    }

    /**
     * The camera is a device: given an output address, it writes the photo there and answers
     * without data. Waits until the photo is stored at the server's path.
     */
    private void photo(RealAuthActivity auth, int control, String stored) throws Exception {
        // Each photo needs the camera, so the permission is granted again before the chooser; item
        // 0 is the take-photo entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        auth.findViewById(control).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
        Intent camera = shadowOf(auth).getNextStartedActivityForResult().intent;
        jpeg(auth, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 32, 20);
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        // The upload finishing is judged by the expected file appearing on the server and the
        // loading dialog closing.
        await(() -> server.group(UploadActions.class).file(stored) != null && !auth.getLoadingDialog().isShowing());
    }

    /**
     * What another app (camera, crop) does with the output address it is handed: it must be a
     * content address, and the app writes its JPEG through the content resolver.
     */
    static void jpeg(Activity activity, Uri output, int width, int height) throws Exception {
        // Only content addresses are accepted, so a file address handed to another app fails here.
        assertEquals("content", output.getScheme());
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            // Writes a blank RGB image of the given size as JPEG; try-with-resources closes the
            // stream so the full file is flushed before the app reads it.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
    }

    private static String toast(BaseActivity activity) {
        // The toast is the loading dialog's own custom view; its text is read from tvNoticeContent
        // rather than through ShadowToast.
        assertNotNull("no toast", activity.getLoadingDialog().toast);
        return String.valueOf(((TextView) activity.getLoadingDialog().toast.getView().findViewById(R.id.tvNoticeContent)).getText());
    }
}
