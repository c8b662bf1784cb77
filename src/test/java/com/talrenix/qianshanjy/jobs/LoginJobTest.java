/*
 * Tests the sign-in job under Robolectric against a StubServer started fresh for each test. One
 * path goes from phone and SMS code through the first-login questions to home, then covers a
 * second start, the avatar, logout and logging in again. Another answers a WeChat sign-in with a
 * code from the server, binds a phone and later unbinds the WeChat account. Two tests expire the
 * access token on the server: one where the refresh succeeds and the request is sent again, and
 * one where the refresh is refused and the session ends. Tests read server state such as SMS codes
 * and accounts, and the "settings" preferences where the auth JSON is kept.
 */
package com.talrenix.qianshanjy.jobs;

import static com.talrenix.qianshanjy.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Auth;
import com.talrenix.qianshanjy.req.UpdataUserInfoReq;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.server.AccountActions;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.BaseInfomationActivity;
import com.talrenix.qianshanjy.ui.BindSocialActivity;
import com.talrenix.qianshanjy.ui.LoginQuestionActivity;
import com.talrenix.qianshanjy.ui.MainActivity;
import com.talrenix.qianshanjy.ui.PersonalDataActivity;
import com.talrenix.qianshanjy.ui.SMSLoginActivity;
import com.talrenix.qianshanjy.ui.SettingActivity;
import com.talrenix.qianshanjy.ui.ThirdBindActivity;
import com.talrenix.qianshanjy.ui.WelcomeActivity;
import com.talrenix.qianshanjy.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.request.CachedRequest;
import app.util.ActivityResultListener;
import util.JsonUtils;

/** The login job: phone and SMS code, the first-login questions, WeChat with a bound phone, the session's token, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * Started in setUp and stopped in tearDown, so each test has its own accounts and SMS codes.
     */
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
    public void phoneLoginQuestionsHomeAndLogout() throws Exception {
        // With the agreement ticked and no phone number typed, sending a code gives the phone
        // error toast.
        SMSLoginActivity login = Robolectric.buildActivity(SMSLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.agreement_checkbox)).setChecked(true);
        login.findViewById(R.id.send_code_button).performClick();
        assertEquals(login.getString(R.string.error_phone_content), toast());

        ((EditText) login.findViewById(R.id.phone_input)).setText("13800000001");
        login.findViewById(R.id.send_code_button).performClick();
        TextView hint = login.findViewById(R.id.hint_view);
        // The hint changes once the code request has gone through, which also means the server has
        // issued a code.
        await(() -> login.getString(R.string.send_sms_code_hint).equals(hint.getText().toString()));
        ((EditText) login.findViewById(R.id.code_input)).setText("000000".equals(server.lastSmsCode("13800000001")) ? "111111" : "000000");
        login.findViewById(R.id.login_button).performClick();
        // Waits for the wrong-code toast from the server's answer.
        await(() -> "验证码错误".equals(toast()));

        ((EditText) login.findViewById(R.id.code_input)).setText(server.lastSmsCode("13800000001"));
        login.findViewById(R.id.login_button).performClick();
        // awaitNext polls until the login screen has started its next activity, and removes that
        // intent from the queue.
        Intent questions = awaitNext(login);
        assertEquals(LoginQuestionActivity.class.getName(), questions.getComponent().getClassName());
        // A successful login records in settings that the agreement was accepted.
        assertTrue(settings().getBoolean("hasAgreement", false));

        // A new user: no illness, then sex and age.
        LoginQuestionActivity answers = Robolectric.buildActivity(LoginQuestionActivity.class, questions).setup().get();
        answers.findViewById(R.id.noIllnessLayout).performClick();
        answers.findViewById(R.id.illnessNextBtn).performClick();
        answers.femaleLayout.performClick();
        answers.sexNextButton.performClick();
        // The age page is passed without any change, so the account is saved with the screen's
        // default age.
        answers.ageNextButton.performClick();
        Intent home = awaitNext(answers);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Accounts.User user = server.accounts.userByMobile("13800000001");
        assertTrue(user.inited);
        // Picking the female option stores sex 2 on the server's user.
        assertEquals(Integer.valueOf(2), user.sex);

        // A second start goes straight to home.
        BaseActivity.auth = null;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), awaitNext(welcome).getComponent().getClassName());
        // The medical record's basic information shows the answers.
        BaseInfomationActivity info = Robolectric.buildActivity(BaseInfomationActivity.class).setup().get();
        // Both hints fill in from the server's profile, so the test waits until the sex hint and
        // the birthday hint are both set.
        await(() -> info.getString(R.string.sex_f).equals(String.valueOf(info.sexPref.getHintView().getText()))
                && !String.valueOf(info.birthdayPref.getHintView().getText()).isEmpty());

        // An avatar; logging out (the profile screen's footer button, then OK) restarts at the login screen.
        PersonalDataActivity screen = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        File avatar = File.createTempFile("avatar", ".jpg");
        // Writes a 16 × 16 blank JPEG into the temporary file so the upload has a real image.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", avatar);
        screen.uploadAvatar(avatar);
        // The upload finishes in the background; the profile's icon URL is set once the server has
        // answered.
        await(() -> screen.userInfo.getIconUrl() != null);
        screen.findViewById(R.id.a_personal_data_footer_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick(); // 确定
        // Confirming the logout removes the stored auth from settings.
        assertNull(settings().getString("auth", null));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        // Only create runs: with no session, MainActivity starts the login screen straight away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).create().get();
        assertEquals(SMSLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logged in again, the profile has the avatar.
        SMSLoginActivity again = Robolectric.buildActivity(SMSLoginActivity.class).setup().get();
        ((CheckBox) again.findViewById(R.id.agreement_checkbox)).setChecked(true);
        ((EditText) again.findViewById(R.id.phone_input)).setText("13800000001");
        again.findViewById(R.id.send_code_button).performClick();
        // The code is read from the server only after the send has gone through.
        await(() -> server.lastSmsCode("13800000001") != null);
        ((EditText) again.findViewById(R.id.code_input)).setText(server.lastSmsCode("13800000001"));
        again.findViewById(R.id.login_button).performClick();
        // The account already answered the questions, so this login goes straight to home.
        assertEquals(MainActivity.class.getName(), awaitNext(again).getComponent().getClassName());
        PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // The icon URL comes back from the server after logging in again, so it survived the
        // logout.
        assertEquals(screen.userInfo.getIconUrl(), profile.userInfo.getIconUrl());
    }

    @Test
    public void wechatLoginBindsPhoneThenLogsIn() throws Exception {
        // Points the WeChat API address at the test server, so the code exchange after sign-in
        // reaches it.
        ActivityResultListener.WECHAT_API = server.baseUrl();
        SMSLoginActivity login = Robolectric.buildActivity(SMSLoginActivity.class).setup().get();
        // Without the agreement ticked, the WeChat button only shows the agreement toast.
        login.findViewById(R.id.wechat_login).performClick();
        assertEquals(login.getString(R.string.agree_check_ensure2), toast());
        ((CheckBox) login.findViewById(R.id.agreement_checkbox)).setChecked(true);
        login.findViewById(R.id.wechat_login).performClick();

        // WeChat answers the sign-in by starting the entry activity with its code.
        SendAuth.Resp resp = new SendAuth.Resp();
        // The server issues a code tied to these open and union identities; the app trades it back
        // in the exchange.
        resp.code = server.group(AccountActions.class).wechatAuthorize("wx-open-1", "wx-union-1");
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // Starting the entry activity with the response's bundle is how the WeChat SDK hands the
        // app its answer.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup();
        // The login screen, not the entry activity, starts the binding screen, because the WeChat
        // identity has no phone yet.
        Intent bind = awaitNext(login);
        assertEquals(ThirdBindActivity.class.getName(), bind.getComponent().getClassName());
        // The binding intent carries platform 2, which the test expects for WeChat sign-in.
        assertEquals(2, bind.getIntExtra("platform", 0));

        ThirdBindActivity binding = Robolectric.buildActivity(ThirdBindActivity.class, bind).setup().get();
        ((EditText) binding.findViewById(R.id.phone_input)).setText("13800000002");
        binding.findViewById(R.id.send_code_button).performClick();
        await(() -> server.lastSmsCode("13800000002") != null);
        ((EditText) binding.findViewById(R.id.code_input)).setText(server.lastSmsCode("13800000002"));
        binding.findViewById(R.id.bind_phone_button).performClick();
        // The binding screen finishes once the server has bound the phone.
        await(binding::isFinishing);
        assertEquals(1, shadowOf(binding).getResultCode());
        // The server's user for that phone now carries the WeChat open id.
        assertEquals("wx-open-1", server.accounts.userByMobile("13800000002").wxIdentity);

        // Robolectric doesn't pass results back by itself, so the binding screen's result code 1
        // is handed to the login screen.
        shadowOf(login).receiveResult(bind, 1, null);
        // An account that hasn't answered the questions goes on to them.
        assertEquals(LoginQuestionActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(JsonUtils.fromJson(settings().getString("auth", null), Auth.class).getAccess_token());

        // The WeChat account bound at sign-in is unbound on the profile's social accounts.
        BindSocialActivity social = Robolectric.buildActivity(BindSocialActivity.class).setup().get();
        ListView list = social.findViewById(R.id.recipe_list);
        // The listener is called directly on row 0, since Robolectric doesn't perform the
        // long-press gesture.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick(); // 确定
        // The first social identity becomes null in the screen's list once the server confirms the
        // unbinding.
        await(() -> social.identities.get(0) == null);
        assertNull(server.accounts.userByMobile("13800000002").wxIdentity);
    }

    /** Errcode 101: the token is refreshed, the new one stored and the request sent again. */
    @Test
    public void expiredTokenIsRefreshedAndRequestRetried() throws Exception {
        // signIn also sets BaseActivity.auth, which the test reads for the current tokens.
        Accounts.User user = AppServer.signIn(server, "13800000003");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String oldToken = BaseActivity.auth.getAccess_token();
        // The server now answers this token as expired, so the next request takes the refresh
        // path.
        server.accounts.expire(oldToken);

        // A one-element array serves as a flag the anonymous request class can set and the lambda
        // below can read.
        final boolean[] done = new boolean[1];
        UpdataUserInfoReq req = new UpdataUserInfoReq();
        req.setName("张三");
        new CachedRequest<Rsp>(screen, req) {
            @Override
            public void handleSuccess(Rsp rsp) {
                // super runs first, so the request's own success handling happens before the flag
                // is raised.
                super.handleSuccess(rsp);
                done[0] = true;
            }
        }.setNormalPriority();
        await(() -> done[0]);
        // The name reaching the server's user shows the request was sent again after the refresh.
        assertEquals("张三", user.name);
        String stored = JsonUtils.fromJson(settings().getString("auth", null), Auth.class).getAccess_token();
        // The refreshed token is stored in settings and replaces the in-memory one.
        assertNotEquals(oldToken, stored);
        assertEquals(stored, BaseActivity.auth.getAccess_token());
    }

    /** A refresh the server refuses (102) ends the session once the user confirms. */
    @Test
    public void refusedRefreshLogsOut() throws Exception {
        AppServer.signIn(server, "13800000004");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        server.accounts.expire(BaseActivity.auth.getAccess_token());
        // Uses up the refresh token on the server, so the app's own refresh attempt is refused.
        server.accounts.refresh(BaseActivity.auth.getRefresh_token()); // used up elsewhere

        UpdataUserInfoReq req = new UpdataUserInfoReq();
        req.setName("李四");
        new CachedRequest<Rsp>(screen, req).setNormalPriority();
        // Waits until the dialog is shown and has its buttons, since it appears only after the
        // refused refresh comes back.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Confirming removes the stored auth, finishes the screen and starts MainActivity.
        assertNull(settings().getString("auth", null));
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static SharedPreferences settings() {
        // The same preferences file the app keeps its auth and flags in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    static String toast() {
        // Idling first lets a toast queued by a callback be shown before it is read.
        ShadowLooper.idleMainLooper();
        // Returns null when there is no toast yet or it has no custom view.
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        // The message is read from the custom view's tvNoticeContent text.
        return String.valueOf(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvNoticeContent)).getText());
    }

    static Intent awaitNext(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // The array carries the intent out of the lambda; each poll pops the queue, so the intent
        // returned is removed from it.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
