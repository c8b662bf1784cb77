/*
 * Runs the app's home screen. On creation it checks that a user is logged in, otherwise it hands
 * off to SMS login. It then wires the sliding side menu and the home widgets, and once location
 * permission is granted it starts push, crash reporting, location and IM listeners. Each onStart
 * calls refreshHomeData, which reloads the menu header and the blood-pressure day data, finds the
 * user's devices and from them either binds the step service or connects a Bluetooth cuff, and
 * refreshes the badge dots. Blood-pressure readings from the server, cached unsent requests or the
 * database meet in loadBloodPressureRecords, which draws up to seven points and uploads pending
 * records in one batch. Step counts come back from the step service through a Messenger, are
 * uploaded, and then the step ring is redrawn.
 */
package com.talrenix.qianshanjy.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.avim.AvCallManager;

import app.bluetooth.BluetoothController;
import app.bluetooth.SyncState;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talrenix.qianshanjy.App;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.AdvertHomeCacheInfo;
import com.talrenix.qianshanjy.model.BaseCutomMessage;
import com.talrenix.qianshanjy.model.BleRecordList;
import com.talrenix.qianshanjy.model.BloodPressureRecord;
import com.talrenix.qianshanjy.model.BloodPressureRecordReqData;
import com.talrenix.qianshanjy.model.BloodTfVO;
import com.talrenix.qianshanjy.model.BpInfo;
import com.talrenix.qianshanjy.model.BtRecord;
import com.talrenix.qianshanjy.model.CustomMsgData;
import com.talrenix.qianshanjy.model.Device;
import com.talrenix.qianshanjy.model.DoctorImReplyCacheInfo;
import com.talrenix.qianshanjy.model.RecordsV1;
import com.talrenix.qianshanjy.model.StepDate;
import com.talrenix.qianshanjy.model.UserMobileFootCountVO;
import com.talrenix.qianshanjy.req.AddMobilFootReq;
import com.talrenix.qianshanjy.req.BloodPressureRecordReq;
import com.talrenix.qianshanjy.req.BloodRecordBatchV1Req;
import com.talrenix.qianshanjy.req.FindDeviceReq;
import com.talrenix.qianshanjy.req.FindOfDayReq;
import com.talrenix.qianshanjy.req.GetHighRiskReq;
import com.talrenix.qianshanjy.req.GetImReplyReq;
import com.talrenix.qianshanjy.req.GetMessageCenterCountReq;
import com.talrenix.qianshanjy.req.GetStepDataReq;
import com.talrenix.qianshanjy.req.UpdataUserInfoReq;
import com.talrenix.qianshanjy.rsp.BloodPressureRecordRsp;
import com.talrenix.qianshanjy.rsp.BtRsp;
import com.talrenix.qianshanjy.rsp.CacheRsp;
import com.talrenix.qianshanjy.rsp.FindDeviceRsp;
import com.talrenix.qianshanjy.rsp.FindOfDayRsp;
import com.talrenix.qianshanjy.rsp.GetHighRiskRsp;
import com.talrenix.qianshanjy.rsp.GetImReplyRsp;
import com.talrenix.qianshanjy.rsp.GetMessageCenterCountRsp;
import com.talrenix.qianshanjy.rsp.GetStepDataRsp;
import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.tools.StepService;
import com.talrenix.qianshanjy.ui.view.LineCharView2Home;
import com.talrenix.qianshanjy.ui.view.ShowFunctionView;
import com.talrenix.qianshanjy.ui.view.StepCircleView;
import com.talrenix.third.umeng.PushIntentService;
import com.google.gson.reflect.TypeToken;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import app.config3.AppConfig;

import app.dialog2.AdvertDialog;

import app.network.HttpCallbacks;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.ui.SlidingMenu;

import permission.PermissionUtils;

import push.PushInitializer;

import app.request.CachedRequest;
import app.request.ImageLoader;

import app.speech.SpeechManager;

import app.util.AndroidUtils;
import app.util.DatabaseManager;
import app.util.DateUtils;
import util.JsonUtils;
import app.util.Logger;
import app.util.SideMenuListener;
import util.StringUtils;

/**
 * Home activity built on TabActivity that also serves as its own listener for Handler messages,
 * the sync-timeout Runnable, the feature-guide finish, location fixes, IM messages, permission
 * results and Bluetooth responses.
 */
public class MainActivity extends TabActivity implements Handler.Callback, Runnable, ShowFunctionView.OnFinishListener,
        BDLocationListener, TIMMessageListener, PermissionUtils.PermissionCallback, BluetoothController.BtRspListener {

    protected SlidingMenu slidingMenu = null;
    protected ImageView msgDotView;
    protected ImageView noticeDotView;
    protected ShowFunctionView functionView;
    /**
     * Formats numbers with at most two decimal places, for example 3.14159 becomes "3.14" and 5.0
     * becomes "5".
     */
    DecimalFormat df = new DecimalFormat("#.##");
    private ImageLoader avatarLoader = null;
    /**
     * Last device list from fetchDevices, taken from the success, cached or error callback. While
     * it is null, refreshHomeData fetches the devices again.
     */
    private FindDeviceRsp deviceRsp = null;
    /**
     * Parsed from the "userInfo" preference in onCreate and re-read by refreshUserHeader and
     * loadUserInfo, so it follows whatever profile JSON was saved last.
     */
    private LoginRsp loginInfo;//登录的用户信息
    /**
     * Keeps the feature guide from being laid out more than once per activity instance, because
     * onWindowFocusChanged fires on every focus change.
     */
    private boolean functionShown = false;
    private SideMenuListener sideMenuListener = null;
    private StepCircleView stepCircle;
    private LocationClient locationClient = null;
    private LinearLayout bpEntryLayout;
    private LinearLayout remoteInquiryLayout;
    /**
     * Last step response, kept whether it came from cache, success or error.
     */
    private GetStepDataRsp stepData;
    private LineCharView2Home bpChart = null;
    /**
     * Points for the home chart. fetchBpDayData replaces the list, and loadBloodPressureRecords
     * adds unsent local readings to it and then cuts it to the latest seven.
     */
    private List<BpInfo> bpInfoList;
    /**
     * Cleared in onDestroy so that a device result arriving afterwards does not start a Bluetooth
     * connection from startBleSync.
     */
    private boolean isActive = true;
    /**
     * Collects record frames from the cuff until the list reports that every kept reading has
     * arrived; it is emptied after each save and in onDestroy.
     */
    private BleRecordList bleRecords = new BleRecordList();
    /**
     * Created in onCreate with this activity as its callback; onDestroy removes any pending post
     * of this Runnable from it.
     */
    private Handler mainHandler;
    /**
     * Bluetooth sync progress. run() sets it to timed out and onDestroy resets it. The connection
     * listener only sends its requests while it is not SYNC_PREPARED.
     */
    private SyncState syncState = SyncState.SYNC_NOT_START;
    /**
     * Messenger to the step service, taken from the binder on the first connection and reused
     * afterwards.
     */
    private Messenger stepServiceMessenger;
    /**
     * Passed as replyTo in every message to the step service, so the service's replies reach
     * StepSyncHandler.
     */
    private Messenger replyMessenger = new Messenger(new Handler(new StepSyncHandler()));
    private View settingsView;
    private View bpEntryView;
    /**
     * One request object is reused for every step upload; uploadStepData replaces its list each
     * time.
     */
    private AddMobilFootReq footReq = new AddMobilFootReq();
    /**
     * Tells bindOrStartStepService whether to message the running service or bind it first.
     */
    private boolean stepServiceBound = false;
    private ServiceConnection stepServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // On connection the service gets the same message (what 0 with replyTo set) that
            // bindOrStartStepService sends when already bound. This makes a first bind and a later
            // refresh behave the same way.
            try {
                if (stepServiceMessenger == null) {
                    stepServiceMessenger = new Messenger(service);
                }
                stepServiceBound = true;
                Message msg = Message.obtain(null, 0);
                msg.replyTo = replyMessenger;
                stepServiceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the flag is cleared, so the next bindOrStartStepService binds and starts the
            // service again.
            stepServiceBound = false;
        }
    };
    /**
     * Double-tap-to-exit state. Being static, it is shared by every instance of this activity and
     * outlives a single instance until the timer resets it.
     */
    private static boolean backPressedOnce = false;
    private static boolean exitTimerScheduled = false;


    /**
     * The lint check for a missing super.onCreate call is suppressed; the base class is entered
     * through setupContent with the home layout.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onCreate(Bundle savedInstanceState) {
        // 让状态栏准备好的足够的空间做沉浸式
        applyStatusBarPadding();
        super.setupContent(savedInstanceState, R.layout.g_main);
        // The default is an empty JSON object, so a missing "userInfo" entry still parses instead
        // of reading an absent key.
        loginInfo = JsonUtils.fromJson(preferences.getString("userInfo", "{}"), LoginRsp.class);
        // Returning here keeps every step below from running for a user without a stored login id;
        // the login screen has already been started and this one finished.
        if (checkLoginOrRedirect()) return;

        mainHandler = new Handler(this);

        // Paired with setLocationEnabled(false) in onDestroy.
        setLocationEnabled(true);

        // Views are bound before the side-menu listener and the guide, which use settingsView,
        // bpEntryLayout and functionView.
        bindViews9();

        initSideMenuListener();

        // 加载用户数据
        loadUserInfo();

        // Starts the medical reminder sync task as the screen opens.
        MedicalNotifyActivity.startSyncTask(this);

        // 首页广告弹窗
        showFunctionIfNeeded();

        fetchImReply();

        // Push, crash data, location, the speech SDK and the IM listeners start here only when
        // both location permissions are already held. Otherwise request 10000 is made, and
        // onPermissionsGranted runs the same five steps once the user grants them. If the user
        // denies them, none of these steps run.
        if (!PermissionUtils.hasPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"})) {
            PermissionUtils.requestPermissions(this, null, 10000,
                    new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
        } else {
            initPush();
            initCrashReport();
            startLocation();
            initSdkHelper();
            AvCallManager.getInstance(this).addMessageListener(App.getInstance());
            AvCallManager.getInstance(this).addMessageListener(this);
        }
    }

    /**
     * The advert is considered only after the feature guide has been finished (onFinish sets
     * isShowFunction). It loads when no cached advert info exists, its showTime is unset, or
     * showTime falls on a different calendar day than now. So with a showTime of today it is
     * skipped until the date changes.
     */
    private void showFunctionIfNeeded() {
        if (preferences.getBoolean("isShowFunction", false)) {
            AdvertHomeCacheInfo info = JsonUtils.fromJson(preferences.getString("homeAdInfo", ""), AdvertHomeCacheInfo.class);
            if (info == null || info.getShowTime() <= 0 || !DateUtils.formatDate(System.currentTimeMillis()).equals(DateUtils.formatDate(info.getShowTime()))) {
                AdvertDialog dialog = new AdvertDialog(this);
                dialog.loadAd();
            }
        }
    }

    /**
     * The reply list is cached with the time it was fetched. A cache from today with a non-empty
     * list skips the request. Since only a non-empty reply is stored, an empty answer is asked for
     * again on the next launch.
     */
    private void fetchImReply() {
        DoctorImReplyCacheInfo info = JsonUtils.fromJson(preferences.getString("imReplyInfo", ""), DoctorImReplyCacheInfo.class);
        // 当天已缓存过回复内容则不再请求
        if (info != null && info.getTime() > 0 && DateUtils.formatDate(System.currentTimeMillis()).equals(DateUtils.formatDate(info.getTime()))
                && info.getReply() != null && AndroidUtils.isNotEmpty(info.getReply().getDoctorImReplyTVOs())) {
            return;
        }
        new CachedRequest<GetImReplyRsp>(this, new GetImReplyReq()) {
            @Override
            public void handleSuccess(GetImReplyRsp rsp) {
                super.handleSuccess(rsp);
                if (rsp != null && AndroidUtils.isNotEmpty(rsp.getDoctorImReplyTVOs())) {
                    DoctorImReplyCacheInfo cacheInfo = new DoctorImReplyCacheInfo();
                    cacheInfo.setTime(System.currentTimeMillis());
                    cacheInfo.setReply(rsp);
                    preferences.edit().putString("imReplyInfo", JsonUtils.toJson(cacheInfo)).apply();
                }
            }
        }.setNormalPriority();
    }

    private boolean isKitKatOrLater() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * The auth object comes from the base activity. A null auth or a null id sends the user to SMS
     * login, finishes this screen and returns true so that callers can stop.
     */
    private boolean checkLoginOrRedirect() {
        // 检查是否登录授权
        if (auth == null || auth.getId() == null) {
            startActivity(new Intent(this, SMSLoginActivity.class));
            finish();
            return true;
        }
        return false;
    }

    /**
     * Below Android N the content view is padded down by the system status bar height and the
     * window is let draw under the status bar, so the layout sits below an overlaid status bar. If
     * the dimension resource cannot be found (id 0), nothing is changed.
     */
    private void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ViewGroup content = findViewById(android.R.id.content);
            int statusBarHeightResourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (statusBarHeightResourceId > 0) {
                int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightResourceId);
                content.setPadding(0, statusBarHeight, 0, 0);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    @Override
    public void onDestroy() {
        // After the base teardown, everything this screen started is stopped: location updates,
        // the pending timeout runnable, buffered cuff frames, the menu listener, the IM listener
        // and the step-service binding.
        super.onDestroy();

        isActive = false;

        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }

        syncState = SyncState.SYNC_NOT_START;

        if (mainHandler != null) {
            // Only this Runnable is removed, which drops a pending sync-timeout before it can fire
            // on a destroyed screen.
            mainHandler.removeCallbacks(this);
        }
        bleRecords.clear();

        setLocationEnabled(false);
        if (sideMenuListener != null) {
            sideMenuListener.release();
        }

        AvCallManager.getInstance(this).removeMessageListener(this);

        // The step service is only bound on KitKat or later, so unbinding is tried only there. The
        // catch covers a connection that was never bound, because unbindService throws in that
        // case.
        if (isKitKatOrLater()) {
            try {
                unbindService(stepServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * applySlidingMenu must run first: the dot views are looked up inside slidingMenu's left menu
     * view, which does not exist before it.
     */
    private void bindViews9() {

        applySlidingMenu();

        bpChart = findViewById(R.id.line_char);
        settingsView = this.findViewById(R.id.slidemenu_main_left);

        bpEntryView = this.findViewById(R.id.main_bp_history);
        stepCircle = findViewById(R.id.step_circle_view);

        bpEntryLayout = findViewById(R.id.lay_bp_entry);
        remoteInquiryLayout = findViewById(R.id.lay_remote_inquiry);
        msgDotView = (ImageView) slidingMenu.getLeftMenuView().findViewById(R.id.scan_dot);
        noticeDotView = (ImageView) slidingMenu.getLeftMenuView().findViewById(R.id.msg_dot);
        functionView = findViewById(R.id.functions);
        // The home screen has no back target, so the title bar's left box is emptied; the right
        // button opens today's medical reminders.
        getTitleBar().getLeftBox().removeAllViews(); // home has no way back
        getTitleBar().setRightButton(R.drawable.menu_medical_notify_today, false);
        setupPagerAdapter();
    }

    /**
     * Home data is refreshed every time the screen becomes visible. requestLocation asks for an
     * immediate fix on top of the 15-minute periodic scan, and only when the client was created
     * and started after permission.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (checkLoginOrRedirect()) return;
        refreshHomeData();
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login check runs again on resume, so a session cleared while the user was away
        // redirects to login.
        if (checkLoginOrRedirect()) return;
    }

    /**
     * 初始化sideMenuListener
     */
    private void initSideMenuListener() {
        sideMenuListener = new SideMenuListener(this) {
            @Override
            public void onMenuOpened() {
                settingsView.setVisibility(View.GONE);
                loadUserInfo();
                loadBloodPressureRecords(true);
            }

            @Override
            public void onMenuClosed() {
                settingsView.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Replaces the controller's connection listener. When the state code is 2 and sync is not
     * already prepared, request 16 is sent and then onSyncDone sends request 8, so the cuff's
     * readings are asked for right after the connection. Errors are only logged.
     */
    private void connectBleDevices() {
        BluetoothController.getInstance().setListener(new BluetoothController.ConnectionStateListener() {
            @Override
            public void onStateChanged(int newState) {
                if (newState == 2) {
                    if (syncState != SyncState.SYNC_PREPARED) {
                        BluetoothController.getInstance().sendRequest(16);
                        onSyncDone();
                    }
                }
            }

            @Override
            public void onError(int code) {
                Logger.error("connect ble devices , error code is " + code);
            }
        });
    }

    /**
     * Looks up the code of the type "2" device in the device list cached under "smart_devices"
     * (default empty list). A non-empty code makes this true, which turns off the phone step
     * service and changes how the step ring is drawn.
     */
    private boolean hasSmartDevice() {
        String code = FindDeviceRsp.getCode("2", (List) JsonUtils.fromJson(preferences.
                getString("smart_devices", "[]"),
                new TypeToken<List<Device>>() {
                }.getType()));

        return StringUtils.isNotEmpty(code);
    }

    /**
     * The left menu opens 70 percent of the screen width; for example, a 1080-pixel-wide screen
     * gives a 756-pixel menu.
     */
    private void applySlidingMenu() {
        slidingMenu = new SlidingMenu(this, 2131362048, -1);
        slidingMenu.setBackground(R.color.g_white);
        slidingMenu.attachToActivity(this);
        slidingMenu.setSwipeDirectionDisable(1);

        ScrollView scrollView = (ScrollView) slidingMenu.getLeftMenuView().findViewById(R.id.left_scrollview);
        ViewGroup.LayoutParams menuLayoutParams = scrollView.getLayoutParams();
        menuLayoutParams.width = (int) (0.7 * getResources().getDisplayMetrics().widthPixels);
        scrollView.setLayoutParams(menuLayoutParams);
    }

    /**
     * The base handler runs first, then each id opens its screen. Several cases use raw numeric
     * ids; the 2131231207 case does nothing; any id not listed opens UnDoneActivity titled with
     * the cards menu string.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_my_message:
                startActivity(new Intent(this, MessageCenterActivity.class));
                break;
            case 2131165373:
                startActivity(new Intent(this, MedicalNotifyTodayActivity.class));
                break;
            case R.id.left_info_layout:
                startActivity(new Intent(this, PersonalDataActivity.class));
                break;
            case R.id.btn_left:
                slidingMenu.openMenu(0);
                break;
            case R.id.left_my_devices:
                openMyDevices();
                break;
            case R.id.main_bp_history:
            case R.id.line_char:
                startActivity(new Intent(this, BPDetailActivity.class));
                break;
            case 2131231089:
            case 2131231152:
                startActivity(new Intent(this, MyRelativesActivity.class));
                break;
            case R.id.left_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.slidemenu_main_left:
                startActivity(new Intent("android.settings.SETTINGS"));
                break;
            case 2131231158:
            case R.id.lay_high_risk:
                // The high-risk entry opens the home screen once "high_risk_scaned" is set, and
                // the first-time screen before that.
                startActivity(new Intent(this, preferences.getBoolean("high_risk_scaned", false) ?
                        HighRiskHomeActivity.class : HighRiskActivity.class));
                break;
            case R.id.lay_tele_sport:
            case 2131231214:
                startActivity(new Intent(this, SportHistoryActivity.class));
                break;
            case R.id.lay_bp_entry:
                startActivity(new Intent(this, TonometerHomeActivity.class));
                break;
            case R.id.lay_remote_inquiry:
                startActivity(new Intent(this, RemoteInquiryActivity.class));
                break;
            case R.id.lay_gene_detect:
            case 2131231327:
                startActivity(new Intent(this, GeneDetectionH5Activity.class));
                break;
            case R.id.lay_community:
                startActivity(new Intent(this, CommunityHomeActivity.class));
                break;
            case R.id.lay_my_rehabilitate:
                // The type "3" device code is passed when the device list has one, otherwise null,
                // so GprsDeviceActivity opens without a device.
                if (deviceRsp == null || !StringUtils.isNotEmpty(FindDeviceRsp.getCode("3", deviceRsp.getDevList()))) {
                    GprsDeviceActivity.start(this, null);
                } else {
                    GprsDeviceActivity.start(this, FindDeviceRsp.getCode("3", deviceRsp.getDevList()));
                }
                break;
            case 2131231328:
                // Unlike the case above, this passes whatever getCode returns for type "3", which
                // may be empty, as long as a device response exists.
                if (deviceRsp != null) {
                    GprsDeviceActivity.start(this, FindDeviceRsp.getCode("3", deviceRsp.getDevList()));
                } else {
                    GprsDeviceActivity.start(this, null);
                }
                break;
            case R.id.lay_health_mall:
                StoreH5Activity.launchMall(this);
                break;
            case R.id.lay_my_orders:
                MineOrdersActivity.start((Context) this);
                break;
            case R.id.left_medical_record:
                startActivity(new Intent(this, MedicalRecordActivity.class));
                break;
            case R.id.left_dialogue_history:
                startActivity(new Intent(this, InquiryHistoryActivity.class));
                break;
            case 2131231207:
                break;
            default:
                Intent intent = new Intent(this, UnDoneActivity.class);
                intent.putExtra("title", getString(R.string.menu_my_cards));
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the sliding menu, and its result is returned; the activity's own
        // dispatch is not called here, so the menu decides how events reach the content.
        return slidingMenu.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 功能引导
        if (preferences.getBoolean("isShowFunction", false)) return;
        // The guide is built only on the first gain of focus, when the views have been laid out
        // and report real positions and sizes.
        if (hasFocus && !functionShown) {
            functionShown = true;
            int[] location = new int[2];
            // Screen coordinates include the status bar, so its height is subtracted from each
            // region's y. For example, a view at screen y 300 with a 60-pixel status bar becomes
            // region y 240. Without the resource the offset is 0.
            int statusBarHeightResourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            int statusBarHeight;
            if (statusBarHeightResourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightResourceId);
            } else {
                statusBarHeight = 0;
            }

            ShowFunctionView.Region region1;
            ShowFunctionView.Region region2;
            ShowFunctionView.Region region3;

            // The three regions are, in order, the blood-pressure entry, the remote inquiry entry
            // and the title bar's right button. The one location array is reused and overwritten
            // before each region is built.
            bpEntryLayout.getLocationOnScreen(location);
            region1 = functionView.new Region(location[0],
                    location[1] - statusBarHeight,
                    bpEntryLayout.getWidth(),
                    bpEntryLayout.getHeight());

            remoteInquiryLayout.getLocationOnScreen(location);
            region2 = functionView.new Region(location[0],
                    location[1] - statusBarHeight,
                    remoteInquiryLayout.getWidth(),
                    remoteInquiryLayout.getHeight());

            getTitleBar().getRightBox().getLocationOnScreen(location);
            region3 = functionView.new Region(location[0],
                    location[1] - statusBarHeight,
                    getTitleBar().getRightBox().getWidth(),
                    getTitleBar().getRightBox().getHeight());

            // The guide reports back to onFinish through this activity as its listener.
            functionView.setRegions(region1, region2, region3, this);
            functionView.setVisibility(View.VISIBLE);
        }
    }

    private void openMyDevices() {
        startActivity(new Intent(this, MyDevicesActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the feature guide is showing, back is ignored, so the guide can only be closed
        // through its own finish.
        if (functionView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (slidingMenu.isMenuOpen()) {
            slidingMenu.closeMenu();
        } else {
            // For example, a first press at 0 s shows the toast and arms a 2000 ms timer. A second
            // press at 1.5 s moves the task to the back and finishes. A press at 2.5 s counts as a
            // new first press because the timer has reset both flags.
            if (!backPressedOnce) {
                backPressedOnce = true;
                getLoadingDialog().showToast(getString(R.string.double_tap_toast), 0);
                // This flag stops a second timer from being scheduled while one is already
                // pending.
                if (!exitTimerScheduled) {
                    exitTimerScheduled = true;
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            backPressedOnce = false;
                            exitTimerScheduled = false;
                        }
                    }, 2000);
                }
            } else {
                moveTaskToBack(true);
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Page 1 is the step page; its ring is reloaded with animation each time it is selected.
        if (position == 1) {
            refreshStepCircle(true);
        }

        // On page 0 the sliding menu takes swipes. On other pages the viewPager is ignored by the
        // menu so that swipes turn pages. It is added only while the ignored list exists and is
        // empty, which avoids adding it twice.
        if (position == 0) {
            slidingMenu.clearIgnoredViews();
        } else {
            if (slidingMenu.getIgnoredViews() != null && slidingMenu.getIgnoredViews().size() == 0) {
                slidingMenu.addIgnoredView(viewPager);
            }
        }
    }

    @Override
    public void onFinish() {
        functionView.setVisibility(View.GONE);
        // commit writes synchronously, so showFunctionIfNeeded and onWindowFocusChanged read true
        // from this point on.
        preferences.edit().putBoolean("isShowFunction", true).commit();
    }

    @Override
    public void onReceiveLocation(BDLocation locationData) {
        // Receive Location
        if (locationData == null) {
            return;
        }
        // Only GPS, network and offline fixes replace BaseActivity.location; error types are logged and the
        // previous location is kept.
        switch (locationData.getLocType()) {
            case BDLocation.TypeGpsLocation:
            case BDLocation.TypeNetWorkLocation:
            case BDLocation.TypeOffLineLocation:
                BaseActivity.location = locationData;
                // The address of each accepted fix is attached to crash reports.
                CrashReport.putUserData(this, "location", locationData.getAddrStr());
                break;
            case BDLocation.TypeServerError:
            case BDLocation.TypeNetWorkException:
            case BDLocation.TypeCriteriaException:
                Logger.debug("getLatitude(error) = " + locationData.getLatitude()
                        + " ;getLongitude = " + locationData.getLongitude()
                        + " ;getLocType = " + locationData.getLocType());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPushType10() {
        // A type-10 push shows the message-center dot until refreshMessageCounts next runs.
        super.onPushType10();
        msgDotView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages on mainHandler are not consumed here; it is used only to post and remove this
        // Runnable.
        return false;
    }

    @Override
    public void run() {
        // Marks the Bluetooth sync as timed out when this Runnable runs on mainHandler; onDestroy
        // removes any pending post.
        syncState = SyncState.SYNC_TIMEOUT;
    }

    /** The clock is set: the cuff is asked for the readings it keeps (request 8). */
    private synchronized void onSyncDone() {
        BluetoothController.getInstance().sendRequest(8);
    }

    /**
     * Each reading the cuff keeps comes as one record frame with the cuff's count. Once all are
     * read they join the readings kept offline as cuff readings (recordType 2), the cuff clears
     * them (request 7), and loadBloodPressureRecords draws them and sends them in its batch.
     */
    @Override
    public void onBtRsp(BtRsp rsp) {
        // The body is parsed before the state is checked. Any response that is not a record frame,
        // or whose body does not parse, is ignored.
        BtRecord btRecord = rsp.parseBody(BtRecord.class);
        if (rsp.getState() != BtRsp.ST_GET_RECORD || btRecord == null) return;
        BloodPressureRecord record = btRecord.getBloodPressureRecord();
        record.setRecordType(2);
        // Every frame carries the cuff's total, so the latest value decides when reading is
        // finished.
        bleRecords.setTotleNum(btRecord.getTotalNum());
        bleRecords.add(record);
        if (bleRecords.isReadFinished()) {
            // The database's tasks run one after another, so the load below reads these too.
            DatabaseManager.getInstance(this).saveBloodPressureRecords(new ArrayList<>(bleRecords.list()), null);
            // A copy of the list was saved, so clearing the buffer here does not empty what the
            // database writes.
            bleRecords.clear();
            // Request 7 is sent only after the save has been queued, so the cuff clears readings
            // the app already holds.
            BluetoothController.getInstance().sendRequest(7);
            loadBloodPressureRecords(false);
        }
    }

    /**
     * Runs only without a smart device and on KitKat or later. If the service is already bound,
     * the refresh message is sent again, and a send failure clears the bound flag so that the next
     * call rebinds. Otherwise the service is bound with auto-create and also started, so it keeps
     * running after this activity unbinds.
     */
    private void bindOrStartStepService() {
        if (!hasSmartDevice() && isKitKatOrLater()) {
            if (stepServiceBound) {
                if (stepServiceMessenger == null) {
                    // A bound flag without a messenger means the connection has not delivered its
                    // binder yet; the connection callback will send the message then.
                    return;
                }
                Message msg = Message.obtain(null, 0);
                msg.replyTo = replyMessenger;
                try {
                    stepServiceMessenger.send(msg);
                } catch (RemoteException e) {
                    stepServiceBound = false;
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent(this, StepService.class);
                bindService(intent, stepServiceConnection, Context.BIND_AUTO_CREATE);
                startService(intent);
            }
        }
    }

    private void fetchDevices() {
        // All three outcomes store the response in deviceRsp and run bindOrStartStepService. Only
        // the cached and success results also start the Bluetooth sync.
        new CachedRequest<FindDeviceRsp>(this, new FindDeviceReq(), true, null, false) {

            @Override
            public void handleError(FindDeviceRsp errorRsp) {
                deviceRsp = errorRsp;
                // Error 10005 empties the cached device list, so hasSmartDevice becomes false and
                // the phone step service can be used.
                if (errorRsp != null && errorRsp.getErrCode() == 10005) {
                    preferences.edit().putString("smart_devices", "[]").commit();
                }
                bindOrStartStepService();
                super.handleError(errorRsp);
            }

            @Override
            public void notifyCachedResult(FindDeviceRsp rsp) {
                super.notifyCachedResult(rsp);
                deviceRsp = rsp;
                bindOrStartStepService();
                startBleSync(deviceRsp);
            }

            @Override
            public void handleSuccess(FindDeviceRsp findDeviceRsp) {
                super.handleSuccess(findDeviceRsp);
                deviceRsp = findDeviceRsp;
                SharedPreferences.Editor editor = preferences.edit();
                // Clearing deviceHasNew makes refreshHomeData reuse deviceRsp on later starts
                // instead of fetching again.
                editor.putBoolean("deviceHasNew", false);
                editor.apply();
                // The list is cached here because hasSmartDevice reads it from preferences, not
                // from deviceRsp.
                preferences.edit().putString("smart_devices", JsonUtils.toJson(findDeviceRsp.getDevList())).apply();
                bindOrStartStepService();
                startBleSync(deviceRsp);
            }
        }.setNormalPriority();

    }

    private void refreshHomeData() {
        refreshUserHeader();
        fetchBpDayData();

        // deviceHasNew defaults to true, so the first start always fetches devices. Later starts
        // fetch only when the flag is set again or no response is held yet, and otherwise reuse
        // the kept response.
        if ((preferences.getBoolean("deviceHasNew", true) || deviceRsp == null)) {
            fetchDevices();
        } else {
            bindOrStartStepService();
            startBleSync(deviceRsp);
        }

        refreshHighRiskEntry();
        updateFreeMsgDot();
        refreshCustomerMsgDot();
        refreshMessageCounts();
    }

    private void fetchBpDayData() {
        // Both the cached and the fresh day data replace bpInfoList and pass it through
        // loadBloodPressureRecords(false), which adds unsent local readings and draws the chart.
        new CachedRequest<FindOfDayRsp>(this, new FindOfDayReq(null, null, 7, null, 1), true) {
            @Override
            public void notifyCachedResult(FindOfDayRsp rsp) {
                super.notifyCachedResult(rsp);
                bpInfoList = rsp.getBpCells();
                loadBloodPressureRecords(false);
            }

            @Override
            public void handleSuccess(FindOfDayRsp rsp) {
                super.handleSuccess(rsp);
                bpInfoList = rsp.getBpCells();
                loadBloodPressureRecords(false);
                // The IM signature is fetched after a successful load.
                AvCallManager.getInstance(MainActivity.this).fetchTimSig(MainActivity.this);

            }

            @Override
            public void handleError(FindOfDayRsp errorRsp) {
                super.handleError(errorRsp);
                // After an error, the IM signature is still fetched unless the error code is 100,
                // 102, 103 or 104.
                if (errorRsp.getErrCode() != 103 &&
                        errorRsp.getErrCode() != 102 &&
                        errorRsp.getErrCode() != 100 &&
                        errorRsp.getErrCode() != 104) {
                    AvCallManager.getInstance(MainActivity.this).fetchTimSig(MainActivity.this);
                }
            }
        }.setNormalPriority();
    }

    private void refreshUserHeader() {
        // The profile is re-read from preferences on each start, so changes saved there show in
        // the menu header.
        loginInfo = JsonUtils.fromJson(preferences.getString("userInfo", "{}"), LoginRsp.class);
        LinearLayout userLayout = (LinearLayout) slidingMenu.getLeftMenuView().
                findViewById(R.id.left_info_layout);
        String nickName = loginInfo.getName();
        // An empty nickname shows the "go to edit" text and reports "null" to crash data.
        if (StringUtils.isNotEmpty(nickName)) {
            ((TextView) userLayout.findViewById(R.id.left_name)).setText(nickName);
            CrashReport.putUserData(this, "NickName", nickName);
        } else {
            ((TextView) userLayout.findViewById(R.id.left_name)).setText(getString(R.string.go_to_edit));
            CrashReport.putUserData(this, "NickName", "null");
        }

        //显示手机号
        ((TextView) userLayout.findViewById(R.id.left_phone)).setText(loginInfo.getMobile());
        //显示用户头像
        if (avatarLoader == null) {
            // One loader is created on first use and reused for every later header refresh.
            avatarLoader = new ImageLoader(this);
        }
        avatarLoader.displayImage((com.talrenix.baselibrary.view.ImageView) userLayout.findViewById(R.id.avatar),
                loginInfo.getIconUrl());
    }

    private void uploadUserInfo() {
        UpdataUserInfoReq updataUserInfoReq = new UpdataUserInfoReq(loginInfo);
        // The loading dialog is passed with this request. A success clears needInited so
        // loadUserInfo does not upload the profile again.
        new CachedRequest<Rsp>(this, updataUserInfoReq, getLoadingDialog()) {
            @Override
            public void handleError(Rsp errorRsp) {
                super.handleError(errorRsp);
            }

            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("needInited", false);
                editor.apply();
            }
        }.setNormalPriority();
    }

    private void refreshHighRiskEntry() {
        GetHighRiskReq req = new GetHighRiskReq();
        new CachedRequest<GetHighRiskRsp>(this, req) {
            @Override
            public void handleError(GetHighRiskRsp errorRsp) {
                super.handleError(errorRsp);
            }

            @Override
            public void handleSuccess(GetHighRiskRsp rsp) {
                super.handleSuccess(rsp);
                // The incomplete-profile hint shows when any of contact person, contact phone,
                // province or address is empty. INVISIBLE hides it while keeping its space in the
                // menu layout.
                if (rsp != null && (!StringUtils.isNotEmpty(rsp.getContactPerson())
                        || !StringUtils.isNotEmpty(rsp.getContactTel())
                        || !StringUtils.isNotEmpty(rsp.getProvince())
                        || !StringUtils.isNotEmpty(rsp.getAddress()))) {
                    // 资料不完整时显示提示
                    slidingMenu.getLeftMenuView().findViewById(R.id.left_high_risk_setting).setVisibility(View.VISIBLE);
                } else {
                    slidingMenu.getLeftMenuView().findViewById(R.id.left_high_risk_setting).setVisibility(View.INVISIBLE);
                }
            }
        }.setNormalPriority();
    }

    /**
     * Returns the device code for the given type, or null when there is no response or the code is
     * empty. For example, type "1" with no matching device gives null, which startBleSync turns
     * into an empty string.
     */
    private String getDeviceCode(FindDeviceRsp rsp, String type) {
        if (rsp == null) {
            return null;
        } else {
            String code = FindDeviceRsp.getCode(type, rsp.getDevList());
            if (!StringUtils.isNotEmpty(code)) {
                return null;
            } else {
                return code;
            }
        }
    }

    private void uploadStepData(List<StepDate> stepDates) {

        // The shared request gets the full list read from the database each time.
        footReq.setUserMobileFootCountVOs(toFootCountList(stepDates));

        new CachedRequest<Rsp>(this, footReq) {
            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(Rsp response) {
                super.handleSuccess(response);
                // After a successful upload the ring is reloaded without animation, and old step
                // rows are deleted from the database.
                refreshStepCircle(false);
                DatabaseManager.getInstance(MainActivity.this).deleteOldStepDates();
            }
        }.setNormalPriority();
    }

    private List<UserMobileFootCountVO> toFootCountList(List<StepDate> rawList) {
        List<UserMobileFootCountVO> list = new ArrayList<>();
        // Each stored day becomes one entry. The step text is parsed as an integer, so "1234"
        // gives 1234, and text that is not a number throws NumberFormatException.
        for (StepDate date : rawList) {
            UserMobileFootCountVO vo = new UserMobileFootCountVO();
            vo.setCurrentDate(date.getToday());
            vo.setFootCount(Integer.parseInt(date.getStep()));
            list.add(vo);
        }
        return list;
    }

    private void refreshStepCircle(final boolean animation) {

        // The ring shows "no steps" only when there is no smart device and the system is older
        // than KitKat, the same cases in which bindOrStartStepService does nothing.
        if (!hasSmartDevice() && !isKitKatOrLater()) {
            stepCircle.setHasStep(false);
        } else {
            stepCircle.setHasStep(true);
            GetStepDataReq stepDataReq = new GetStepDataReq();
            new CachedRequest<GetStepDataRsp>(this, stepDataReq, true, null, false) {
                @Override
                public void handleError(GetStepDataRsp errorRsp) {
                    super.handleError(errorRsp);
                    // An error response is still stored and passed on; updateStepCircle ignores a
                    // null one.
                    stepData = errorRsp;
                    updateStepCircle(stepData, animation);
                }

                @Override
                public void notifyCachedResult(GetStepDataRsp stepDataRsp) {
                    super.notifyCachedResult(stepDataRsp);
                    stepData = stepDataRsp;
                    updateStepCircle(stepData, animation);
                }

                @Override
                public void handleSuccess(GetStepDataRsp stepDataRsp) {
                    super.handleSuccess(stepDataRsp);
                    stepData = stepDataRsp;
                    updateStepCircle(stepData, animation);
                }
            }.setNormalPriority();
        }
    }

    private void updateStepCircle(GetStepDataRsp stepData, boolean animation) {
        if (stepData != null) {
            // The step goal is fixed at 8000 and is passed with the count and whether a smart
            // device supplies the steps.
            stepCircle.setSteps(8000, stepData.getStepCount(), hasSmartDevice(), animation);
        }
    }

    private void startBleSync(FindDeviceRsp deviceRsp) {

        // Syncs only while the screen is active (isActive becomes false in onDestroy).
        if (!isActive) return;

        // The type "1" device code is used as the cuff's Bluetooth address. Without one, no
        // connection is made and no listener is set.
        String mac = StringUtils.nullToEmpty(getDeviceCode(deviceRsp, "1"));
        if (StringUtils.isNotEmpty(mac)) {
            connectBleDevices();
            // The listener is installed before connecting, so the state change that triggers the
            // sync requests is not missed; responses come back to onBtRsp.
            BluetoothController.getInstance().connect(mac, this);
        }
    }

    /**
     * Builds two series over one time axis, diastolic first and systolic second. For example,
     * readings (t1, 80, 120) and (t2, 85, 130) give x [t1, t2] and data [[80, 85], [120, 130]]. A
     * null list leaves the chart unchanged.
     */
    private void drawBpChart(List<BpInfo> bpInfo) {
        if (bpInfo == null) {
            return;
        }
        List<Long> xAxis = new ArrayList<>();
        List<List<Integer>> data = new ArrayList<>();
        List<Integer> dbp = new ArrayList<>();
        List<Integer> sbp = new ArrayList<>();
        for (BpInfo info : bpInfo) {
            xAxis.add(info.getTime());
            dbp.add(info.getDbp());
            sbp.add(info.getSbp());
        }

        data.add(dbp);
        data.add(sbp);

        bpChart.setData(xAxis, data);
    }

    private void refreshMessageCounts() {
        GetMessageCenterCountReq req = new GetMessageCenterCountReq();
        new CachedRequest<GetMessageCenterCountRsp>(this, req) {
            @Override
            public void handleSuccess(GetMessageCenterCountRsp rsp) {
                super.handleSuccess(rsp);
                // Each dot shows only for a positive count, and a null response hides both.
                if (rsp != null && rsp.getMsgCount() > 0) {
                    msgDotView.setVisibility(View.VISIBLE);
                } else {
                    msgDotView.setVisibility(View.GONE);
                }
                if (rsp != null && rsp.getNoticeCount() > 0) {
                    noticeDotView.setVisibility(View.VISIBLE);
                } else {
                    noticeDotView.setVisibility(View.GONE);
                }
            }
        }.setNormalPriority();
    }

    /**
     * 创建百度定位客户端，并开启定位
     */
    private void startLocation() {
        locationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        locationClient.registerLocationListener(this);    //注册监听函数
        LocationClientOption option = new LocationClientOption();

        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");

        // 15 * 60 * 1000 ms is 900000 ms, a periodic fix every 15 minutes, on top of the
        // requestLocation call in onStart.
        option.setScanSpan(15*60*1000);
        locationClient.setLocOption(option);
        locationClient.start();

    }

    private void updateFreeMsgDot() {
        // Driven by the "hasFreeMsg" flag that onNewMessages sets when a FREE custom message
        // arrives.
        if (preferences.getBoolean("hasFreeMsg", false)) {
            findViewById(R.id.dialogue_dot).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.dialogue_dot).setVisibility(View.INVISIBLE);
        }
    }

    private void refreshCustomerMsgDot() {
        // Driven by the "hasCustomerMsg" flag that onNewMessages sets when a CUSTOMER custom
        // message arrives.
        if (preferences.getBoolean("hasCustomerMsg", false)) {
            findViewById(R.id.customer_dot).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.customer_dot).setVisibility(View.INVISIBLE);
        }
    }

    private void initPush() {
        PushAgent.getInstance(this).onAppStart();
        PushInitializer.init(getApplicationContext());
        // 注册推送服务，每次调用register方法都会回调该接口
        PushAgent.getInstance(getApplicationContext()).register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.i("PushHelper", "deviceToken --> " + deviceToken);
                // The token is read again from the push agent on the UI thread and uploaded
                // through uploadDeviceToken.
                MainActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String deviceToken = PushAgent.getInstance(MainActivity.this).getRegistrationId();
                        Logger.debug("DJY Devetoken:" + deviceToken);
                        uploadDeviceToken(deviceToken);

                    }
                });
            }

            @Override
            public void onFailure(String code, String desc) {
                Log.e("PushHelper", "register failure：--> code:" + code + ",desc:" + desc);
            }

        });

        PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                // Custom push messages are rebroadcast on the main thread as a TALRENIX_RECEIVED
                // intent carrying the message as JSON.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        Logger.info("message custom = " + msg.custom);
                        Logger.info("message custom = " + JsonUtils.toJson(msg));
                        Intent intent = new Intent();
                        intent.setAction("com.talrenix.qianshanjy.action.TALRENIX_RECEIVED");
                        intent.putExtra("message", JsonUtils.toJson(msg));
                        context.sendBroadcast(intent);
                        UTrack.getInstance().trackMsgClick(msg);

                    }
                });

            }

        });

        // Push intents are handled by PushIntentService, and notifications are muted for 10
        // seconds after one is shown.
        PushAgent.getInstance(this).setPushIntentServiceClass(PushIntentService.class);

        //声音
        PushAgent.getInstance(this).setNotificationPlaySound(1);
        //指示灯
        PushAgent.getInstance(this).setNotificationPlayLights(1);
        //震动
        PushAgent.getInstance(this).setNotificationPlayVibrate(1);

        PushAgent.getInstance(this).setMuteDurationSeconds(10);
    }

    private void uploadDeviceToken(String deviceToken) {

        // A fresh request carrying only the device token is sent, separate from the full profile
        // upload.
        final UpdataUserInfoReq updataUserInfoReq = new UpdataUserInfoReq();
        updataUserInfoReq.setDeviceToken(deviceToken);
        new CachedRequest<Rsp>(this, updataUserInfoReq) {
            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
            }
        }.setNormalPriority();
    }

    private void loadUserInfo() {
        // Only when "needInited" is set is the stored profile re-read and uploaded. "isGuide" is
        // written as true on every call.
        if (preferences.getBoolean("needInited", false)) {
            loginInfo = JsonUtils.fromJson(preferences.getString("userInfo", "{}"),
                    LoginRsp.class);
            uploadUserInfo();
        }
        preferences.edit().putBoolean("isGuide", true).apply();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed to PermissionUtils together with this activity, whose
        // onPermissionsGranted and onPermissionsDenied receive the outcome.
        PermissionUtils.onPermissionResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The same start-up steps that onCreate runs when permission is already held.
        initPush();
        initCrashReport();
        startLocation();
        initSdkHelper();
        AvCallManager.getInstance(this).addMessageListener(App.getInstance());
        AvCallManager.getInstance(this).addMessageListener(this);
    }

    private void initCrashReport() {
        // Crash reports carry the server address, the user's mobile number as user id, and the
        // public IP once its fetch returns.
        CrashReport.putUserData(this, "ServerAdd", AppConfig.serverAddress);
        if (preferences == null) return;
        CrashReport.setUserId(loginInfo.getMobile());
        AndroidUtils.fetchIp(this, new HttpCallbacks.StringCallback<String>() {
            @Override
            public void onResponse(String s) {
                CrashReport.putUserData(MainActivity.this, "IpInfo", "" + s);
            }
        });
    }

    private void initSdkHelper() {
        SpeechManager.init(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Only the first element of the first message is checked. CUSTOMER messages set their
        // flag, send a local broadcast and show the customer dot; FREE messages set their flag and
        // show the free-message dot. Other types and parse failures change nothing.
        if (list != null && list.size() > 0) {
            // 自定义消息只处理 list.get(0)
            TIMMessage msg = list.get(0);
            if (msg.getElement(0).getType() == TIMElemType.Custom) {
                TIMElem elem = msg.getElement(0);
                TIMCustomElem customElem = (TIMCustomElem) elem;
                String value = new String(customElem.getData());
                try {
                    BaseCutomMessage message = JsonUtils.fromJson(value, BaseCutomMessage.class);
                    if (message != null &&
                            message.getEnumType() == CustomMsgData.CustomType.CUSTOMER) {
                        preferences.edit().putBoolean("hasCustomerMsg", true).apply();
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_new_customer_msg"));
                        refreshCustomerMsgDot();
                    } else if (message != null &&
                            message.getEnumType() == CustomMsgData.CustomType.FREE) {
                        preferences.edit().putBoolean("hasFreeMsg", true).apply();
                        updateFreeMsgDot();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        return false;
    }

    /**
     * A reply with what 1 from the step service uploads every step day stored in the database,
     * unless a smart device supplies the steps instead.
     */
    private class StepSyncHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1 && !hasSmartDevice()) {
                List<StepDate> stepDates = DatabaseManager.getInstance(MainActivity.this).getStepDates();
                uploadStepData(stepDates);
            }
            return false;
        }
    }

    /**
     * Sends the records in one batch request. cacheRequest is the cache request to clear after the
     * first success, or null when the records came from the database.
     */
    private void uploadBloodRecords(final CachedRequest<BloodPressureRecordRsp> cacheRequest, List<RecordsV1> list) {
        // No sent records are passed, so a success here can only clear the cache and never deletes
        // database rows.
        uploadBloodRecords(cacheRequest, list, null);
    }

    private void uploadBloodRecords(final CachedRequest<BloodPressureRecordRsp> cacheRequest, List<RecordsV1> list,
                                    final List<BloodPressureRecord> sentRecords) {

        BloodRecordBatchV1Req req = new BloodRecordBatchV1Req();
        req.setRecords(list);
        // Any entries saved under "addUpdate24log" ride along in the same batch. A success removes
        // the key (putString with null acts as remove); an error keeps it for the next upload.
        if (StringUtils.isNotEmpty(preferences.getString("addUpdate24log", null))) {
            req.setTfs((List) JsonUtils.fromJson(preferences.getString("addUpdate24log", null),
                    new TypeToken<List<BloodTfVO>>() {
                    }.getType()));
        }

        new CachedRequest<Rsp>(this, req, false, null, false) {

            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
                Logger.info("uploadBloodDataRequest Error" + rsp.getErrMsg());
            }

            @Override
            public void handleSuccess(Rsp response) {
                Logger.info("uploadBloodDataRequest Success");

                // The first successful upload after reading the request cache clears that cache
                // and sets hasReadNativeBp. Later loads then use the database branch, and a
                // success there deletes the stored records that were sent instead.
                if (!preferences.getBoolean("hasReadNativeBp", false) && cacheRequest != null) {
                    cacheRequest.writeCache((String) null);
                    preferences.edit().putBoolean("hasReadNativeBp", true).apply();
                } else if (sentRecords != null) {
                    DatabaseManager.getInstance(MainActivity.this).getDaoSession().getBloodPressureRecordDao().deleteInTx(sentRecords);
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("addUpdate24log", null);
                editor.commit();
            }
        }.setNormalPriority();
    }

    private void loadBloodPressureRecords(final boolean isEntryShowed) {
        // Until "hasReadNativeBp" is set, unsent readings come from the stored body of a cached
        // blood-pressure request; after that they come from the database. isEntryShowed true, used
        // when the menu opens, uploads without touching the chart.
        if (!preferences.getBoolean("hasReadNativeBp", false)) {
            new CachedRequest<BloodPressureRecordRsp>(this, new BloodPressureRecordReq()) {
                @Override
                public void onCacheReadError(CacheRsp cacheRsp) {
                    super.onCacheReadError(cacheRsp);
                    Logger.debug(JsonUtils.toJson(cacheRsp.getCacheReq()));
                    // Error code 0 with non-empty data means a request body with unsent records is
                    // stored.
                    if (cacheRsp.getErrCode() == 0 && StringUtils.isNotEmpty(cacheRsp.getCacheReq().getData())) {

                        BloodPressureRecordReqData reqData = JsonUtils
                                .fromJson(cacheRsp.getCacheReq().getData(), BloodPressureRecordReqData.class);
                        if (!isEntryShowed) {
                            Logger.debug("开始同步本地未上传数据");
                            if (bpInfoList == null) {
                                bpInfoList = new ArrayList<>();
                            }
                            // The records are walked from the last index backwards. Each one with
                            // state 1 becomes a chart point, and the loop stops after the eighth
                            // such point (k greater than 7).
                            int size = reqData.getRecords().size();
                            int k = 0;
                            while (size > 0) {
                                if (reqData.getRecords().get(size - 1).getState() == 1) {
                                    BpInfo info = new BpInfo();
                                    info.setSbp(reqData.getRecords().get(size - 1).getSbp());
                                    info.setDbp(reqData.getRecords().get(size - 1).getDbp());
                                    info.setHeartRate(reqData.getRecords().get(size - 1).getHeartRate());
                                    info.setTime(reqData.getRecords().get(size - 1).getRecordTime());
                                    bpInfoList.add(info);
                                    k++;
                                    if (k > 7) {
                                        break;
                                    }
                                }
                                size--;
                            }

                            // The points are sorted by ascending time. For example, seven server
                            // points plus eight local ones make fifteen, and the subList below
                            // keeps the seven latest.
                            Collections.sort(bpInfoList, new Comparator<BpInfo>() {
                                @Override
                                public int compare(BpInfo o1, BpInfo o2) {
                                    return o1.getTime() > o2.getTime() ? 1 : -1;
                                }
                            });
                            if (bpInfoList.size() > 7) {
                                bpInfoList = bpInfoList.subList(bpInfoList.size() - 7, bpInfoList.size());
                            }
                            drawBpChart(bpInfoList);
                        }
                        // Every stored record, not only those with state 1, is uploaded when a
                        // network is available. This request is passed along so its cache is
                        // cleared after the first success.
                        if (AndroidUtils.isNetworkAvailable(MainActivity.this) && reqData.getRecords().size() > 0) {
                            List<RecordsV1> rList = new ArrayList<>();
                            for (BloodPressureRecord record : reqData.getRecords()) {
                                rList.add(new RecordsV1(record));
                            }
                            uploadBloodRecords(this, rList);
                        }
                    } else {
                        // With nothing stored in the cache, the flag is set so the next load goes
                        // straight to the database, and the chart is drawn from the server points
                        // alone.
                        preferences.edit().putBoolean("hasReadNativeBp", true).apply();
                        if (!isEntryShowed) {
                            Logger.debug("本地没有未上传数据");
                            drawBpChart(bpInfoList);
                        }
                    }
                }
            }.readCache();
        } else {
            // Database branch: the same merge of up to eight state-1 readings, sort and cut to
            // seven, then an upload that deletes the sent rows on success.
            DatabaseManager.getInstance(this).loadBloodPressureRecords(new DatabaseManager.RecordCallback() {
                @Override
                public void onRecordsLoaded(List<BloodPressureRecord> list) {

                    if (list != null && list.size() > 0) {
                        if (!isEntryShowed) {
                            Logger.debug("开始同步本地未上传数据");
                            if (bpInfoList == null) {
                                bpInfoList = new ArrayList<>();
                            }
                            int size = list.size();
                            int k = 0;
                            while (size > 0) {
                                if (list.get(size - 1).getState() == 1) {
                                    BpInfo info = new BpInfo();
                                    info.setSbp(list.get(size - 1).getSbp());
                                    info.setDbp(list.get(size - 1).getDbp());
                                    info.setHeartRate(list.get(size - 1).getHeartRate());
                                    info.setTime(list.get(size - 1).getRecordTime());
                                    bpInfoList.add(info);
                                    k++;
                                    if (k > 7) {
                                        break;
                                    }
                                }
                                size--;
                            }

                            Collections.sort(bpInfoList, new Comparator<BpInfo>() {
                                @Override
                                public int compare(BpInfo o1, BpInfo o2) {
                                    return o1.getTime() > o2.getTime() ? 1 : -1;
                                }
                            });
                            if (bpInfoList.size() > 7) {
                                bpInfoList = bpInfoList.subList(bpInfoList.size() - 7, bpInfoList.size());
                            }
                            drawBpChart(bpInfoList);
                        }
                        if (AndroidUtils.isNetworkAvailable(MainActivity.this) && list.size() > 0) {
                            List<RecordsV1> rList = new ArrayList<>();
                            for (BloodPressureRecord record : list) {
                                rList.add(new RecordsV1(record));
                            }
                            // No cache request applies here, so a successful upload deletes these
                            // records from the database instead.
                            uploadBloodRecords(null, rList, new ArrayList<>(list));
                        }
                    } else {
                        if (!isEntryShowed) {
                            Logger.debug("本地没有未上传数据");
                            // With no local rows, the chart shows only the server points already
                            // in bpInfoList.
                            drawBpChart(bpInfoList);
                        }
                    }
                }

                @Override
                public void onSaveFinished(boolean success) {

                }
            });
        }
    }
}
