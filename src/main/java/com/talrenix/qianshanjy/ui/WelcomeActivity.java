/*
 * Splash screen that decides where the user goes next. onCreate reads the stored login response,
 * starts fetching an advert and schedules navigation on the shared timer after two seconds.
 * scheduleNavigation chooses the SMS login, guide, login question or main path from auth, the
 * isGuide flag and the login response. On the main path, if an advert and its bitmap have loaded
 * by then, an advert page with a countdown run by CountdownTask is shown; otherwise MainActivity
 * opens directly. The server button stops the timer and opens a server config dialog, whose
 * dismissal logs out and reschedules at once on a new Timer.
 */
package com.talrenix.qianshanjy.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Auth;
import com.talrenix.qianshanjy.model.MarketingAdvertListDateTVO;
import com.talrenix.qianshanjy.model.MarketingAdvertListTVO;
import com.talrenix.qianshanjy.req.MarketingAdvertListRequest;
import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.rsp.MarketingAdvertListResponse;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import app.config3.AppConfig;

import app.dialog2.ServerConfigDialog;

import app.request.CachedRequest;
import app.request.ImageLoader;

import util.JsonUtils;
import app.util.Logger;
import util.StringUtils;

import permission.PermissionUtils;

public class WelcomeActivity extends BaseActivity implements
        DialogInterface.OnDismissListener, PermissionUtils.OnPermissionCallback {
    /**
     * Created on the first server button press and reused afterwards; this activity is also its
     * dismiss listener.
     */
    public ServerConfigDialog serverDialog = null;
    /**
     * Parsed from the "userInfo" preference, using an empty JSON object when nothing is stored; it
     * is read only on the logged-in path.
     */
    public LoginRsp loginRsp;
    // 广告列表
    public List<MarketingAdvertListTVO> adverts;
    // 随机获取广告图片index
    public int advertIndex;
    // 选中广告内容
    public MarketingAdvertListTVO advert;
    // 广告图片
    public Bitmap advertBitmap;
    // 图片Load
    public ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The window feature is requested before setContentView, which the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loginRsp = JsonUtils.fromJson(
                BaseActivity.preferences.getString("userInfo", "{}"),
                LoginRsp.class);
        setContentView(R.layout.activity_welcome);

        imageLoader = new ImageLoader(this);
        // Started before navigation is scheduled, so the advert and its image have the two-second
        // delay in which to load.
        requestAdvert();

        Logger.log("Config.SERVER_ADD = "+ AppConfig.serverAddress);
        Logger.log("Config.SERVER_ADD = "+ AppConfig.serverAddress);
        scheduleNavigation(2000);
    }

    @Override
    public void redirectToMainIfNeeded() {
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops pending navigation or countdown tasks from starting another
        // activity after this one is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.serverButton:
                // Pending navigation is stopped while the dialog is open, so the splash does not
                // leave underneath it.
                timer.cancel();
                timer.purge();
                if (serverDialog == null) {
                    serverDialog = new ServerConfigDialog(this, this);
                }
                if (!isFinishing()) {
                    serverDialog.showModal();
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        logout2();
        // A java.util.Timer that has been cancelled rejects new tasks, so a fresh one is made
        // before rescheduling, with no delay this time.
        timer = new Timer();
        scheduleNavigation(0);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grant) {
        super.onRequestPermissionsResult(requestCode, permissions, grant);
        // PermissionUtils handles the result and calls back one of the two methods below: granted
        // reschedules navigation, and denied closes the screen.
        PermissionUtils.handleResult(requestCode, permissions, grant, this);
    }

    @Override
    public void onPermissionsGranted(final int requestCode, final List<String> granted) {
        scheduleNavigation(2000);
    }

    @Override
    public void onPermissionsDenied(final int requestCode, final List<String> denied) {
        finish();
    }

    /**
     * 请求广告获取
     */
    public final void requestAdvert() {
        Auth currentAuth = BaseActivity.auth;
        // Without a logged-in id, no advert is fetched, and navigation then goes to a login or
        // guide screen anyway.
        if (currentAuth == null || currentAuth.getId() == null)
            return;

        final MarketingAdvertListRequest request = new MarketingAdvertListRequest(0, 2);

        new CachedRequest<MarketingAdvertListResponse>(this, request) {
            @Override
            public void handleError(MarketingAdvertListResponse response) {}

            @Override
            public void handleSuccess(MarketingAdvertListResponse response) {
                // Only the first date group's adverts are used, and any missing or empty level
                // leaves advert null, which means no advert page is shown.
                if (response == null || response.getMarketingAdvertListDates() == null)
                    return;
                List<MarketingAdvertListDateTVO> dateTVOList = response.getMarketingAdvertListDates();
                if (dateTVOList == null || dateTVOList.isEmpty())
                    return;
                adverts = dateTVOList.get(0).getMarketingAdverts();
                if (adverts == null || adverts.isEmpty())
                    return;
                // One advert is picked at random; with three adverts the index is 0, 1 or 2.
                advertIndex = new Random().nextInt(adverts.size());
                advert = adverts.get(advertIndex);
                if (advert != null) {
                    // 读取广告图片
                    imageLoader.loadBitmap(advert.getPicUrl(), 0, 0, new ImageLoader.BitmapCallback() {
                        @Override
                        public void onBitmap(Bitmap bitmap) {
                            advertBitmap = bitmap;
                        }
                    });
                }
            }
        }.setNormalPriority();
    }

    /**
     * 显示广告页
     */
    public final void showAdvertView() {
        // Called on the UI thread through runOnUiThread, since it inflates views and sets click
        // listeners.
        ViewStub advertViewStub = (ViewStub) findViewById(R.id.advertViewStub);
        View advertView = advertViewStub.inflate();
        ImageView advertImage = (ImageView) advertView.findViewById(R.id.advertImage);
        advertImage.setImageBitmap(advertBitmap);
        TextView countdownView = (TextView) advertView.findViewById(R.id.adCountdown);
        // 获取并设置倒计时时间
        countdownView.setText(getString(R.string.format_countdown, countdown));

        // 启动倒计时TimerTask
        timer = new Timer();
        // A new Timer is used for the countdown: the first tick comes after one second, then one
        // tick each second.
        timer.schedule(new CountdownTask(this, countdownView), 1000L, 1000L);

        // 添加点击广告图片跳入连接页面
        if (StringUtils.isNotEmpty(advert.getActionUrl())) {
            advertImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timer.cancel();
                    timer.purge();
                    // 跳入连接
                    BlankActivity.start(WelcomeActivity.this, advert.getActionUrl());
                    finish();
                }
            });
        }

        // 添加点击计时器跳过广告页进入首页
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                timer.purge();
                // 进入首页
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Seconds left on the advert page. From 4, the label starts at 4, ticks show 3, 2 and 1, and
     * the fourth tick reaches 0 and opens MainActivity, about four seconds in all.
     */
    public int countdown = 4;
    /**
     * Shared by navigation, the countdown and the click handlers; it is cancelled by onDestroy,
     * the server button and the advert page's clicks.
     */
    public Timer timer = new Timer();

    /**
     * 根据当前界面跳转，计划下个TimedTask
     *
     * @param time 计划时间
     */
    public final void scheduleNavigation(long time) {
        // The user counts as logged out when auth or its id is null or the id is not positive.
        // Then isGuide set true leads to SMS login, and otherwise the guide is shown.
        if (auth == null || auth.getId() == null || auth.getId() <= 0) {
            if (preferences.getBoolean("isGuide", false)) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(WelcomeActivity.this,
                                SMSLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, time);
            } else {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(WelcomeActivity.this,
                                GuideActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, time);
            }
        } else {
            // A null isInited counts as false and leads to the login question screen, like an
            // explicit false.
            if (loginRsp.isInited() != null && loginRsp.isInited())
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // 如果已有广告图片则加载广告页，否则跳过
                        if (advert != null && advertBitmap != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 显示广告页
                                    showAdvertView();
                                }
                            });
                        } else {
                            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }, time);
            else
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(WelcomeActivity.this,
                                LoginQuestionActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, time);
        }
    }

}
