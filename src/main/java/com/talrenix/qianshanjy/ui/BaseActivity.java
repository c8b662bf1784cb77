/*
 * Base screen that keeps state shared by every activity in static fields: the "settings"
 * preferences, the saved Auth, a lazily built AppComponent and the location flag. onCreate loads
 * the preferences and Auth once per process. onResume registers the push receiver and onPause
 * unregisters it, so the two calls must stay paired. setContentView inflates the layout and then
 * runs the bindViews, initData, initTitle and initListeners hooks in that order, so subclasses can
 * look up views inside them. onDestroy cancels the component's work filed under the activity's
 * simple class name.
 */
package com.talrenix.qianshanjy.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.location.BDLocation;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Auth;
import com.talrenix.qianshanjy.ui.view.LoadingView;
import com.talrenix.qianshanjy.ui.view.TitleBar;
import com.talrenix.third.longpay.ResultActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import app.dialog2.ProgressDialog;
import app.notify.NotificationHelper;
import app.util.ActivityUtils;
import app.util.AndroidUtils;
import app.util.AppFileUtils;
import app.util.FileUtils;
import util.JsonUtils;
import app.util.LifecycleListener;
import app.util.Logger;
import app.util.ResultHandler;
import util.StringUtils;

import app.network.AppComponent;

import factory.ComponentFactory;

/**
 * Activity基类
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * These statics are shared by all activities in the process. preferences and auth are filled
     * by the first onCreate that finds them null.
     */
    public static SharedPreferences preferences;
    public static Auth auth;
    /**
     * The field is volatile so that the double-checked creation in getComponent hands other
     * threads a fully built component.
     */
    public static volatile AppComponent component;
    public static boolean locationEnabled;
    public static BDLocation location;
    public ProgressDialog loadingDialog;
    public TitleBar titleBar;
    public LoadingView loadingView;
    public LifecycleListener resultListener;
    public ResultHandler activityResultListener;
    public PushReceiver pushReceiver = null;
    public boolean destroyed = false;

    /**
     * Reacts only to the app's TALRENIX_PUSH action. Each such push calls refreshLocation, and
     * onPushType10 runs only when the "type" extra is exactly "10".
     */
    public class PushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.talrenix.qianshanjy.action.TALRENIX_PUSH".equals(action)) {
                Logger.debug("type = " + intent.getStringExtra("type"));
                refreshLocation();
                // getStringExtra returns null when the extra is missing, so the empty check guards
                // the equals call below.
                if (StringUtils.isNotEmpty(intent.getStringExtra("type"))) {
                    if (intent.getStringExtra("type").equals("10")) {
                        onPushType10();
                    }
                }
            }
        }
    }

    /**
     * Empty hook that subclasses override to react to type "10" pushes.
     */
    public void onPushType10() {

    }

    /**
     * The concrete screen name is tagged on crash reports before super.onCreate, so a crash inside
     * it is still attributed to this screen.
     */
    public void onCreate(Bundle savedInstanceState) {
        // 上报当前页面名称
        CrashReport.putUserData(this, "AtName", BaseActivity.this.getClass()
                .getSimpleName());
        super.onCreate(savedInstanceState);
        if (preferences == null) {
            preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        }
        if (auth == null) {
            // The saved Auth is a JSON string under "auth". If its version differs from the
            // installed version name, for example "1.0" saved and "1.1" installed, the version is
            // set to "1.1" and written back.
            if (preferences.contains("auth")) {
                auth = JsonUtils.fromJson(preferences.getString("auth", null), Auth.class);
                if (!StringUtils.isEqual(auth.getVersion(),
                        AndroidUtils.getAppVersionName(this))) {
                    auth.setVersion(AndroidUtils.getAppVersionName(this));
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("auth", JsonUtils.toJson(auth));
                    editor.apply();
                }
            } else {
                // A fresh Auth is only kept in memory here and is not written to the preferences.
                auth = new Auth(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // This goes through getComponent rather than the field, so a component is created if none
        // exists yet.
        getComponent().cancelAll(getClass().getSimpleName());
        if (resultListener != null)
            resultListener.release();
    }

    /**
     * Each call resets the configuration to defaults, including font scale 1, so text size does
     * not follow the system font setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Double-checked locking on ComponentFactory.class. The second null check stops two threads
     * from each creating a component.
     */
    public AppComponent getComponent() {
        if (component == null)
            synchronized (ComponentFactory.class) {
                if (component == null)
                    component = ComponentFactory.create(this);
            }
        return component;
    }

    /**
     * The view is looked up lazily. If the layout has no titleBar the result is null, and the
     * lookup repeats on the next call.
     */
    public TitleBar getTitleBar() {
        if (titleBar == null)
            titleBar = findViewById(R.id.titleBar);
        return titleBar;
    }

    public LoadingView getLoadingView() {
        if (loadingView == null) {
            loadingView = findViewById(R.id.loadingView);
        }
        return loadingView;
    }

    /**
     * These empty hooks are called by setContentView after the layout is inflated.
     */
    public void bindViews() {
    }

    public void initData() {
    }

    public void initTitle() {
    }

    public void initListeners() {

    }

    public ProgressDialog getLoadingDialog() {
        if (loadingDialog == null)
            loadingDialog = new ProgressDialog(this);
        return loadingDialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This undoes the registration made in onResume. Without it, every resume would add
        // another registration of the same receiver.
        unregisterReceiver(pushReceiver);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerPushReceiver();
        refreshLocation();
        MobclickAgent.onResume(this);
    }

    /**
     * Does nothing unless locationEnabled is set. Otherwise it hands stored notifications to
     * NotificationHelper.
     */
    public final void refreshLocation() {
        if (!locationEnabled)
            return;
        NotificationHelper.handleStoredNotifications(this);
    }

    public void logout2() {
        // Both flags are read before the clear so that they survive the logout and can be written
        // back.
        boolean isGuide = preferences.getBoolean("isGuide", false);
        boolean isShowFunction = preferences.getBoolean("isShowFunction", false);
        preferences.edit().clear().apply();
        // Clearing the static auth makes the next onCreate rebuild it. The preferences are now
        // empty, so it gets a new Auth.
        auth = null;
        preferences.edit().putBoolean("isGuide", isGuide).apply();
        preferences.edit().putBoolean("isShowFunction", isShowFunction).apply();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        // Besides the preferences, logout cancels all notifications, deletes the app directory,
        // clears activities through ActivityUtils and empties the WebView cache.
        FileUtils.deleteRecursively(AppFileUtils.getAppDir(this));
        ActivityUtils.clear(this);
        FileUtils.clearWebViewCache(this);
    }

    /**
     * 登出并重启app
     */
    public void logoutAndRestart() {
        logout2();
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * 注册推送广播接收器
     */
    public final void registerPushReceiver() {
        // One receiver instance is reused across resumes. It is registered for the push action
        // only.
        if (pushReceiver == null)
            pushReceiver = new PushReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talrenix.qianshanjy.action.TALRENIX_PUSH");
        registerReceiver(pushReceiver, intentFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The hooks run after inflation, in this fixed order, so later hooks can rely on views
        // bound earlier.
        bindViews();
        initData();
        initTitle();
        initListeners();
    }

    @Override
    public void onClick(View v) {
        // backBtn acts like the system back key. loadingRetry goes to the onBackClicked hook,
        // which is empty by default.
        if (v.getId() == R.id.backBtn)
            onBackPressed();
        else if (v.getId() == R.id.loadingRetry)
            onBackClicked();
    }

    public void onBackClicked() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        redirectToMainIfNeeded();
    }

    /**
     * 如果需要，重定向到首页
     */
    public void redirectToMainIfNeeded() {
        // After a back press, a screen that was the last one in its task and is neither
        // MainActivity nor ResultActivity opens MainActivity. This happens only when the user has
        // an auth id.
        if (isTaskRoot() && getClass() != MainActivity.class && getClass() != ResultActivity.class) {
            if (auth != null && auth.getId() != null)
                startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to both listeners when they are set.
        if (resultListener != null)
            resultListener.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null)
            activityResultListener.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The flag is static, so enabling it here affects refreshLocation in every activity.
     */
    public void setLocationEnabled(boolean enable) {
        locationEnabled = enable;
    }
}
