package com.talrenix.qianshanjy;

import android.app.Application;
import android.content.Context;

import com.talrenix.qianshanjy.model.Auth;
import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.MedicalNotifyActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.config3.AppConfig;
import app.network.AppComponent;
import app.network.BaseRequest;
import app.util.DatabaseManager;
import util.JsonUtils;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: starts the stand-in server on 127.0.0.1 and points the app at it through its own
 * server setting (the serverConfig/serverAdd preference that ServerConfigDialog writes and App reads
 * back at start, and the AppConfig.serverAddress that requests read).
 */
public final class AppServer {
    private AppServer() {
    }

    public static StubServer start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Requests of the previous test still under way are cancelled, so none answers into this one.
        if (BaseActivity.component != null) {
            try {
                Field current = AppComponent.class.getDeclaredField("current");
                current.setAccessible(true);
                Set<?> requests = (Set<?>) current.get(BaseActivity.component);
                synchronized (requests) {
                    for (Object request : requests) {
                        ((BaseRequest<?>) request).cancel();
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // The app keeps its session and database in statics; each test has a new App.
        BaseActivity.auth = null;
        BaseActivity.preferences = null;
        BaseActivity.component = null;
        DatabaseManager.instance = null;
        DatabaseManager.getInstance(app);
        MedicalNotifyActivity.remindRsp = null;
        MedicalNotifyActivity.executor = Executors.newSingleThreadExecutor();
        // FileProvider keeps the roots it first read in a static cache, while each test has new folders.
        try {
            Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        StubServer server = StubServer.start();
        app.getSharedPreferences("serverConfig", Context.MODE_PRIVATE)
                .edit().putString("serverAdd", server.baseUrl()).commit();
        AppConfig.serverAddress = server.baseUrl();
        return server;
    }

    /**
     * A user who has logged in by phone and answered the first-login questions: the server holds
     * the user and its tokens, and the app's "settings" preferences hold what the login screen
     * saves (auth and userInfo), as after SMSLoginActivity.onLoginSuccess.
     */
    public static Accounts.User signIn(StubServer server, String mobile) {
        Accounts.User user = server.accounts.login(mobile, server.accounts.sendSmsCode(mobile));
        user.inited = true;
        Accounts.TokenMsg tokens = server.accounts.issueTokens(user);
        Application app = RuntimeEnvironment.getApplication();
        Auth auth = new Auth(app);
        auth.setId(user.id);
        auth.setAccess_token(tokens.access_token);
        auth.setRefresh_token(tokens.refresh_token);
        auth.setToken_type(tokens.token_type);
        auth.setExpires_in(tokens.expires_in);
        LoginRsp userInfo = new LoginRsp();
        userInfo.setId(user.id);
        userInfo.setMobile(mobile);
        userInfo.setInited(true);
        userInfo.setTokenMsg(auth);
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("auth", JsonUtils.toJson(auth))
                .putString("userInfo", JsonUtils.toJson(userInfo))
                .putBoolean("isGuide", true)
                .putBoolean("hasAgreement", true)
                .commit();
        BaseActivity.auth = null;
        return user;
    }

    /**
     * Requests run on background threads and deliver on the main looper: lets the main looper run
     * every 50 ms until the condition holds, failing after 10 s.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        await("condition not reached in 10 s", condition);
    }

    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }
}
