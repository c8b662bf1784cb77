/*
 * Runs a video-call session on the TIM instant-messaging SDK (TIMManager) and an AvContext, as a
 * process-wide singleton. Construction initialises the SDK and a connection listener that tracks
 * loggedIn, then creates an AvContext. In the main process it also installs an offline-push
 * handler that turns push payloads into chat notifications or an incoming-call screen. Credentials
 * (identifier and user signature) come either from the cached "tim_info" preference or from a
 * TimSigRequest, which writes them back here and then calls loginTim. Callers set a listener,
 * register avReceiver, then call startContext and enterRoom; SDK broadcasts reach the listener and
 * the activity's loading dialog through avReceiver.
 */
package app.avim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.talrenix.qianshanjy.model.BaseCutomMessage;
import com.talrenix.qianshanjy.model.CustomAVInfo;
import com.talrenix.qianshanjy.model.CustomMsg;
import com.talrenix.qianshanjy.model.CustomMsgData;
import com.talrenix.qianshanjy.model.TimUserInfo;
import com.talrenix.qianshanjy.req.GetTimSigReq;
import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.third.tav.vedio.AvActivity;
import com.talrenix.third.tim.entry.CustomMessageInfo;
import com.google.gson.reflect.TypeToken;
import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMManager;
import com.tencent.TIMMessageListener;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMUser;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.umeng.umzid.R;

import java.util.ArrayList;

import app.avcore.AvContext;
import app.avutil.AvMember;
import app.avutil.NetworkUtil;
import util.JsonUtils;
import app.util.Logger;
import util.StringUtils;

public class AvCallManager {
    public static final String TAG = "h";

    // 云通信 SDK AppID 与账号类型，按部署配置
    private static final int IM_CONFIG_SDKAPPID = 0;
    /**
     * The account type reaches the SDK only as a decimal string, in init and in
     * TIMUser.setAccountType. The app ID goes to init and login as an int and to
     * TIMUser.setAppIdAt3rd as a string, so those uses must stay in step.
     */
    private static final int IM_CONFIG_ACCOUNT_TYPE = 0;

    /**
     * Callbacks that avReceiver forwards SDK broadcasts to. The instance in listener must be set
     * through setListener before broadcasts arrive, because the member, video, camera, capture and
     * room branches call it without a null check.
     */
    public interface AvEventListener {
        void onMemberChanged(ArrayList<AvMember> members);

        void onVideoShown(String identifier, int videoSrctype);

        void onVideoClosed(String identifier, int videoSrctype);

        void onCameraChanged(boolean opening);

        void onExternalCaptureChanged(boolean enabled);

        void onRoomClosed();

        /**
         * Receives the av_error_result extra of the room-create broadcast, which reads as 0 when
         * the extra is absent.
         */
        void onRoomCreated(int result);
    }

    /**
     * Last AV context start result. startContext sets it synchronously from initContext, and the
     * start-complete broadcast sets it again later; enterRoom proceeds only while it is 0.
     */
    public int contextStatus = 0;
    /**
     * Last camera error code, written by the surface-created, enable-camera and external-capture
     * broadcasts.
     */
    public int cameraError = 0;
    /**
     * Last switch-camera error code, written by the switch broadcast and by updateSwitchCameraUi.
     */
    public int switchCameraError = 0;
    public AvEventListener listener;
    /**
     * Activity whose loading dialog shows toasts and button states. It is replaced on each
     * startContext and enterRoom call, and avReceiver and updateButtons read it.
     */
    public BaseActivity activity;
    public Context context;

    public AvContext avContext;

    public TimUserInfo userInfo;

    /**
     * 用户名
     */
    public String identifier;
    /**
     * 密码
     */
    public String userSign;
    /**
     * 白大褂头像
     */
    public String doctorIconUrl;
    /**
     * 医生姓名
     */
    public String doctorName;
    /**
     * 医生工号
     */
    public String doctorJobNumber;
    /**
     * 是否已连接
     */
    public boolean loggedIn;

    public static AvCallManager instance;

    /**
     * Creates the manager lazily on the first call and keeps the context passed then for the whole
     * process; later calls ignore their argument.
     */
    public static AvCallManager getInstance(Context context) {
        if (instance == null) {
            instance = new AvCallManager(context);
        }
        return instance;
    }

    /**
     * Dispatches AV SDK and connectivity broadcasts by action string. Every broadcast first
     * dismisses the loading dialog of activity, so activity must already be set by startContext or
     * enterRoom before anything is delivered.
     */
    public BroadcastReceiver avReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            activity.getLoadingDialog().dismiss();
            String str = intent.getAction();
            Logger.debug(str);
            if (str.equals("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE")) {
                // The start-complete result overwrites the value initContext returned, so
                // enterRoom sees the asynchronous outcome.
                contextStatus = intent.getIntExtra("av_error_result", 0);
            } else if (str.equals("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE")) {
                // Only the ready flag is cleared here; contextStatus keeps its last value.
                avContext.setContextReady(false);
            } else if (str.equals("com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE")) {
                final int code = intent.getIntExtra("av_error_result", 0);
                listener.onRoomCreated(code);
            } else if (str.equals("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE")) {
                Logger.info("关闭房间success");
                listener.onRoomClosed();
            } else if (str.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // The network type is re-read on each connectivity broadcast and handed to
                // AvContext.
                int networkState = NetworkUtil.getNetworkType(context);
                avContext.onNetworkChanged(networkState);
            } else if (str.equals("com.tencent.avsdk.ACTION_SURFACE_CREATED")) {
                // Camera state is sampled before the buttons refresh. On a non-zero error the
                // toast appears only if the camera did not come on, and the pending-camera flag is
                // cleared before a second refresh.
                boolean isCameraOpen = avContext.isCameraOn();
                cameraError = avContext.getCameraErrorCode();
                updateButtons();
                // The microphone is enabled whenever the render surface appears, whatever the
                // camera outcome.
                avContext.getTencentContext().getAudioCtrl().enableMic(true);

                if (cameraError != 0) {
                    if (!isCameraOpen) {
                        activity.getLoadingDialog().showToast(activity.getString(R.string.av_tip_open_camera_failed));
                    }
                    avContext.setPendingCamera(false);
                    updateButtons();
                }
            } else if (str.equals("com.tencent.avsdk.ACTION_VIDEO_CLOSE")) {
                String identifier = intent.getStringExtra("identifier");
                int videoSrcType = intent.getIntExtra("videoSrcType", 0);
                listener.onVideoClosed(identifier, videoSrcType);
            } else if (str.equals("com.tencent.avsdk.ACTION_VIDEO_SHOW")) {
                String identifier = intent.getStringExtra("identifier");
                int videoSrcType = intent.getIntExtra("videoSrcType", 0);
                listener.onVideoShown(identifier, videoSrcType);
            } else if (str.equals("com.tencent.avsdk.ACTION_ENABLE_CAMERA_COMPLETE")) {
                updateButtons();
                Logger.debug("启动本地摄像头完成");
                // Error 0 reports the new camera state to the listener. Otherwise the toast
                // follows isEnable: true shows the open failure, and false or a missing extra
                // shows the close failure.
                cameraError = intent.getIntExtra("av_error_result", 0);
                boolean isOpen = intent.getBooleanExtra("isEnable", false);
                if (cameraError == 0) {
                    listener.onCameraChanged(isOpen);
                } else {
                    if (isOpen) {
                        activity.getLoadingDialog().showToast(R.string.av_tip_open_camera_failed);
                    } else {
                        activity.getLoadingDialog().showToast(R.string.av_button_close_camera_failed);
                    }
                }
            } else if (str.equals("com.tencent.avsdk.ACTION_ENABLE_EXTERNAL_CAPTURE_COMPLETE")) {
                updateButtons();
                // Same scheme as the camera branch: success goes to the listener, and failure
                // picks the open or close toast from isEnable.
                cameraError = intent.getIntExtra("av_error_result", 0);
                boolean isEnable = intent.getBooleanExtra("isEnable", false);
                if (cameraError == 0) {
                    listener.onExternalCaptureChanged(isEnable);
                } else if (isEnable) {
                    activity.getLoadingDialog().showToast(R.string.av_button_open_external_capture_failed);
                } else {
                    activity.getLoadingDialog().showToast(R.string.av_button_close_external_capture_failed);
                }
            } else if (str.equals("com.tencent.avsdk.ACTION_SWITCH_CAMERA_COMPLETE")) {
                updateButtons();
                // Only failures are surfaced here; isFront selects which failure message appears,
                // and a success only refreshes the buttons.
                switchCameraError = intent.getIntExtra("av_error_result", 0);
                boolean isFront = intent.getBooleanExtra("isFront", false);
                if (switchCameraError != 0) {
                    if (isFront) {
                        activity.getLoadingDialog().showToast(activity.getString(R.string.av_tip_open_front_camera_failed));
                    } else {
                        activity.getLoadingDialog().showToast(activity.getString(R.string.av_tip_open_back_camera_failed));
                    }
                }
            } else if (str.equals("com.tencent.avsdk.ACTION_MEMBER_CHANGE")) {
                // Members are refreshed inside AvContext first, so the list handed to the listener
                // includes this change.
                avContext.refreshMembers();
                ArrayList<AvMember> members = avContext.getMembers();
                listener.onMemberChanged(members);
            } else if (str.equals("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE")) {
                listener.onRoomClosed();
            }
        }
    };

    /**
     * Initialises the SDK immediately, so constructing a manager has SDK side effects; getInstance
     * is the shared entry point.
     */
    public AvCallManager(Context context) {
        this.context = context;
        initIm();
    }

    public AvContext getAvContext() {
        return avContext;
    }

    public String getUserSignValue() {
        return userSign;
    }

    public String getDoctorIconUrl() {
        return doctorIconUrl;
    }

    public String getDoctorJobNumberValue() {
        return doctorJobNumber;
    }

    public String getIdentifierValue() {
        return identifier;
    }

    /**
     * Static accessors that TimSigRequest uses to read and write this manager's credential fields;
     * each setter returns the value it stored.
     */
    public static String getIdentifier(AvCallManager manager) {
        return manager.identifier;
    }

    public static String getUserSign(AvCallManager manager) {
        return manager.userSign;
    }

    public static TimUserInfo getUserInfo(AvCallManager manager) {
        return manager.userInfo;
    }

    public static String getDoctorJobNumber(AvCallManager manager) {
        return manager.doctorJobNumber;
    }

    public static String setIdentifier(AvCallManager manager, String identifier) {
        manager.identifier = identifier;
        return identifier;
    }

    public static String setUserSign(AvCallManager manager, String userSign) {
        manager.userSign = userSign;
        return userSign;
    }

    public static String setDoctorName(AvCallManager manager, String doctorName) {
        manager.doctorName = doctorName;
        return doctorName;
    }

    public static String setDoctorIconUrl(AvCallManager manager, String doctorIconUrl) {
        manager.doctorIconUrl = doctorIconUrl;
        return doctorIconUrl;
    }

    public static String setDoctorJobNumber(AvCallManager manager, String doctorJobNumber) {
        manager.doctorJobNumber = doctorJobNumber;
        return doctorJobNumber;
    }

    /**
     * Runs SDK init first, then replaces userInfo and avContext with fresh objects, so a second
     * call discards the current credentials object and AV state. The offline-push listener is
     * installed only when running in the app's main process.
     */
    public synchronized void initIm() {
        initTim();
        userInfo = new TimUserInfo();
        avContext = new AvContext(context);
        if (MsfSdkUtils.isMainProcess(context)) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                // 通知栏消息的接收
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    try {
                        // The payload is treated as custom JSON only when the ext text contains
                        // the "type": key past the first character. For example, {"type":...}
                        // matches at index 1. A null ext or one without the key falls back to the
                        // SDK's plain notification content.
                        if (notification.getExt() != null && new String(notification.getExt()).indexOf("\"type\":") > 0) {
                            Logger.debug("DJY:" + new String(notification.getExt()));
                            BaseCutomMessage baseAvCustomMessageEntity = JsonUtils.fromJson(
                                    new String(notification.getExt()),
                                    BaseCutomMessage.class);
                            if (baseAvCustomMessageEntity != null
                                    && baseAvCustomMessageEntity.getEnumType() != null
                                    && baseAvCustomMessageEntity.getEnumType() == CustomMsgData.CustomType.AV) {
                                // AV payloads are parsed a second time into CustomMessageInfo to
                                // read the call data.
                                CustomMessageInfo customMessageInfo = MessageParser.parseCustomMessage(notification.getExt());
                                if (customMessageInfo != null) {
                                    CustomAVInfo avCustomMessageEntity = customMessageInfo.getData();
                                    // An incoming-call screen opens only while the call's end time
                                    // is still in the future. For example, an endTime 1000 ms
                                    // ahead starts the call screen, while an expired or missing
                                    // endTime shows nothing.
                                    if (avCustomMessageEntity != null
                                            && avCustomMessageEntity.getEndTime() != null
                                            && System.currentTimeMillis() < avCustomMessageEntity.getEndTime()) {
                                        AvActivity.start2(context, avCustomMessageEntity.getDoctorId(), avCustomMessageEntity.getRoomId(), notification.getSenderIdentifier(), avCustomMessageEntity.getEndTime());
                                    }
                                } else {
                                    // When the call data cannot be parsed, a call-ended
                                    // notification is shown instead.
                                    ChatNotifier.showChatNotification(context, context.getString(R.string.app_name), context.getString(R.string.av_call_end_desc));
                                }
                            } else {
                                // The other types map to notification text. Text and free messages
                                // show their content, customer messages use the customer title,
                                // images and audio get fixed labels, question messages get a
                                // generic new-message line, and any other type gets the call-ended
                                // text.
                                if (baseAvCustomMessageEntity != null
                                        && baseAvCustomMessageEntity.getEnumType() != null
                                        && baseAvCustomMessageEntity.getEnumType() == CustomMsgData.CustomType.TEXT) {
                                    // When the data object is absent, the generic new-message text
                                    // is shown instead of the content.
                                    CustomMsgData<CustomMsg> gson4CustomMessageEntity = JsonUtils.fromJson(new String(notification.getExt()), new TypeToken<CustomMsgData<CustomMsg>>() {
                                    }.getType());
                                    ChatNotifier.showChatNotification(context,
                                            context.getString(R.string.app_name),
                                            gson4CustomMessageEntity.getData() != null ? gson4CustomMessageEntity.getData().getContent() : "一条新消息");
                                } else if (baseAvCustomMessageEntity != null
                                        && baseAvCustomMessageEntity.getEnumType() != null
                                        && baseAvCustomMessageEntity.getEnumType() == CustomMsgData.CustomType.IMAGE) {
                                    ChatNotifier.showChatNotification(context, context.getString(R.string.app_name), "[图片]");
                                } else if (baseAvCustomMessageEntity != null
                                        && baseAvCustomMessageEntity.getEnumType() != null
                                        && baseAvCustomMessageEntity.getEnumType() == CustomMsgData.CustomType.AUDIO) {
                                    ChatNotifier.showChatNotification(context, context.getString(R.string.app_name), "[语音]");
                                } else if (baseAvCustomMessageEntity != null
                                        && baseAvCustomMessageEntity.getEnumType() != null
                                        && baseAvCustomMessageEntity.getEnumType() == CustomMsgData.CustomType.QUESTION) {
                                    ChatNotifier.showChatNotification(context, context.getString(R.string.app_name), "一条新消息");
                                } else if (baseAvCustomMessageEntity != null
                                        && baseAvCustomMessageEntity.getEnumType() != null
                                        && baseAvCustomMessageEntity.getEnumType() == CustomMsgData.CustomType.CUSTOMER) {
                                    CustomMsgData<CustomMsg> gson4CustomMessageEntity = JsonUtils.fromJson(new String(notification.getExt()), new TypeToken<CustomMsgData<CustomMsg>>() {
                                    }.getType());
                                    ChatNotifier.showChatNotification(context,
                                            context.getString(R.string.app_customer),
                                            gson4CustomMessageEntity.getData() != null ? gson4CustomMessageEntity.getData().getContent() : "一条新消息");
                                } else if (baseAvCustomMessageEntity != null
                                        && baseAvCustomMessageEntity.getEnumType() != null
                                        && baseAvCustomMessageEntity.getEnumType() == CustomMsgData.CustomType.FREE) {
                                    CustomMsgData<CustomMsg> gson4CustomMessageEntity = JsonUtils.fromJson(new String(notification.getExt()), new TypeToken<CustomMsgData<CustomMsg>>() {
                                    }.getType());
                                    ChatNotifier.showChatNotification(context,
                                            context.getString(R.string.app_name),
                                            gson4CustomMessageEntity.getData() != null ? gson4CustomMessageEntity.getData().getContent() : "一条新消息");
                                } else {
                                    ChatNotifier.showChatNotification(context, context.getString(R.string.app_name), context.getString(R.string.av_call_end_desc));
                                }
                            }
                        } else {
                            ChatNotifier.showChatNotification(context, context.getString(R.string.app_name), notification.getContent());
                        }
                    } catch (Exception e) {
                        // Any parse or notification failure is only printed, so a malformed
                        // payload produces no notification.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Reads the switch result from AvContext rather than from a broadcast. On a non-zero error
     * code it toasts a failure chosen by the current facing, clears the pending-switch flag and
     * refreshes the buttons a second time after the flag change.
     */
    public void updateSwitchCameraUi() {
        boolean front = avContext.isFrontCamera();
        switchCameraError = avContext.getSwitchCameraErrorCode();
        updateButtons();
        if (switchCameraError != 0) {
            if (front) {
                activity.getLoadingDialog().showToast(R.string.av_tip_open_back_camera_failed);
            } else {
                activity.getLoadingDialog().showToast(R.string.av_tip_open_front_camera_failed);
            }
            avContext.setPendingSwitch(false);
            updateButtons();
        }
    }

    /**
     * Maps AvContext flags onto the activity's loading dialog in three steps: video, microphone,
     * then speaker. Each step either sets the button text or dismisses the dialog, and each acts
     * on the same dialog after the earlier ones. For example, video on, camera off, mic off and
     * speaker on give close-camera text, then dismiss, then open-speaker text.
     */
    public void updateButtons() {
        boolean open = avContext.isCameraOn();
        boolean front = avContext.isFrontCamera();
        boolean video = avContext.isVideoOn();
        boolean mic = avContext.isMicOn();
        boolean speaker = avContext.isAudioOn();
        if (video) {
            if (open) {
                activity.getLoadingDialog().setButtonText(R.string.av_button_open_camera_success);
            } else {
                activity.getLoadingDialog().setButtonText(R.string.av_button_close_camera_success);
            }
        } else {
            activity.getLoadingDialog().dismiss();
        }
        if (mic) {
            if (front) {
                activity.getLoadingDialog().setButtonText(R.string.av_button_open_mic);
            } else {
                activity.getLoadingDialog().setButtonText(R.string.av_button_close_mic);
            }
        } else {
            activity.getLoadingDialog().dismiss();
        }
        if (speaker) {
            activity.getLoadingDialog().setButtonText(R.string.av_button_open_speaker);
        } else {
            activity.getLoadingDialog().dismiss();
        }
    }

    /**
     * Keeps loggedIn in step with the IM connection: true on connect, and false on disconnect or
     * when Wi-Fi needs authentication.
     */
    public final void registerConnectionListener() {
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                Log.e(TAG, "connected");
                loggedIn = true;
            }

            @Override
            public void onDisconnected(int code, String desc) {
                Log.e(TAG, "disconnected");
                loggedIn = false;
            }

            @Override
            public void onWifiNeedAuth(String name) {
                loggedIn = false;
            }
        });
    }

    /**
     * Turns off SDK log printing before init and passes the application context rather than the
     * context given to the manager. The connection listener is registered even when init throws,
     * since the exception is only printed.
     */
    public final void initTim() {
        TIMManager.getInstance().setLogPrintEanble(false);
        try {
            TIMManager.getInstance().init(this.context.getApplicationContext(), IM_CONFIG_SDKAPPID, String.valueOf(IM_CONFIG_ACCOUNT_TYPE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerConnectionListener();
    }

    public void removeMessageListener(TIMMessageListener listener) {
        TIMManager.getInstance().removeMessageListener(listener);
    }

    /**
     * 获取签名和用户标识，签名未过期时直接登录
     */
    public void fetchTimSig(final BaseActivity activity) {
        // Cached credentials live as JSON under "tim_info". The key is read once to test presence
        // and again to parse, with "{}" as the parse fallback.
        String json = BaseActivity.preferences.getString("tim_info", null);
        if (json != null) {
            userInfo = JsonUtils.fromJson(
                    BaseActivity.preferences.getString("tim_info", "{}"),
                    TimUserInfo.class);
            identifier = userInfo.getIdentifier();
            userSign = userInfo.getUserSign();
            // doctorName is restored from the cache too.
            doctorName = userInfo.getDoctorName();
            doctorIconUrl = userInfo.getDoctorIconUrl();
            // An empty cached job number leaves the current in-memory value in place instead of
            // clearing it.
            if (StringUtils.isNotEmpty(userInfo.getDoctorJobNumber())) {
                doctorJobNumber = userInfo.getDoctorJobNumber();
            }
            // A signature fetched less than 24 h ago (24*60*60*1000 = 86,400,000 ms) is reused.
            // For example, one stored 3,600,000 ms ago logs in directly, while a sign time of 0 or
            // one older than a day falls through to a new request.
            long signTime = userInfo.getGetSignTime();
            if (signTime != 0
                    && System.currentTimeMillis() - signTime < 24 * 60 * 60 * 1000) {
                loginTim(activity, new TIMCallBack() {
                    @Override // 登录失败
                    public void onError(int i, String s) {
                        // A failed login wipes the cache, so the next call requests a fresh
                        // signature.
                        clearTimInfo(activity);
                    }

                    @Override // 登录成功
                    public void onSuccess() {
                    }
                });
                return;
            }
        }
        // The request carries the mobile number from the stored login response under "userInfo".
        // Its handleSuccess stores the new credentials and calls loginTim.
        GetTimSigReq req = new GetTimSigReq(JsonUtils.fromJson(
                BaseActivity.preferences.getString("userInfo", "{}"), LoginRsp.class)
                .getMobile());
        // Built with caching and async off and no callback. The same activity serves as the
        // request's activity and as the one later used for login.
        TimSigRequest request = new TimSigRequest(this, activity, req, false, null, false, activity);
        request.setNormalPriority();
    }

    /**
     * Remembers the activity for broadcasts, then starts the AV context with the stored identifier
     * and signature. Nothing happens while AvContext reports busy. Without credentials it only
     * triggers a signature fetch, and contextStatus keeps its previous value.
     */
    public void startContext(BaseActivity activity) {
        this.activity = activity;
        if (this.avContext.isContextBusy()) {
            return;
        }

        if (StringUtils.isNotEmpty(getIdentifierValue()) && StringUtils.isNotEmpty(getUserSignValue())) {
            contextStatus = this.avContext.initContext(getIdentifierValue(), getUserSignValue());
        } else {
            fetchTimSig(activity);
        }
        // Retries the start once when the status is non-zero and the credentials are present; when
        // they are missing, the signature fetch is left to complete and no retry is made here.
        if (contextStatus != 0) {
            Logger.debug("startContext 失败");
            if (StringUtils.isNotEmpty(getIdentifierValue()) && StringUtils.isNotEmpty(getUserSignValue())
                    && !this.avContext.isContextBusy()) {
                contextStatus = this.avContext.initContext(getIdentifierValue(), getUserSignValue());
            }
        }
    }

    /**
     * Without a cached "tim_info" entry it fetches a signature instead, and timCallBack is never
     * called on that path. TimSigRequest writes the entry before calling back in here, so the
     * second pass logs in. Login uses the in-memory identifier and userSign, not the cached JSON.
     */
    public void loginTim(BaseActivity activity, TIMCallBack timCallBack) {
        if (BaseActivity.preferences.getString("tim_info", null) == null) {
            fetchTimSig(activity);
        } else {
            TIMUser timUser = new TIMUser();
            timUser.setAccountType(String.valueOf(IM_CONFIG_ACCOUNT_TYPE));
            timUser.setAppIdAt3rd(String.valueOf(IM_CONFIG_SDKAPPID));
            timUser.setIdentifier(identifier);
            // 登录
            TIMManager.getInstance().login(
                    IM_CONFIG_SDKAPPID, timUser, userSign, timCallBack);
        }
    }

    /**
     * Stops the audio service whenever the SDK context and its audio controller exist. The context
     * is marked inactive only when its status is non-zero.
     */
    public void stopAv() {
        if (avContext != null
                && avContext.getTencentContext() != null
                && avContext.getTencentContext().getAudioCtrl() != null) {
            avContext.getTencentContext().getAudioCtrl().stopTRAEService();
        }
        if (avContext != null && avContext.getTencentContext() != null
                && avContext.getContextStatus() != 0) {
            if (avContext != null) {
                avContext.setContextActive(false);
            }

        }
    }

    /**
     * Pass-through to the IM SDK; removeMessageListener takes the same listener object back out.
     */
    public void addMessageListener(TIMMessageListener listener) {
        TIMManager.getInstance().addMessageListener(listener);
    }

    /**
     * Putting null removes the "tim_info" key, which sends the next loginTim or fetchTimSig back
     * to the server. doctorName and doctorIconUrl keep their values.
     */
    public void clearTimInfo(BaseActivity activity) {
        SharedPreferences.Editor editor = BaseActivity.preferences.edit();
        editor.putString("tim_info", null);
        editor.apply();
        this.identifier = null;
        this.userSign = null;
        this.doctorJobNumber = null;
    }

    /**
     * Must pair with registerAvReceiver on the same context; Android throws
     * IllegalArgumentException when the receiver is not registered there.
     */
    public void unregisterAvReceiver(Context context) {
        context.unregisterReceiver(this.avReceiver);
    }

    /**
     * Joins only after a successful context start (contextStatus 0). Audio is switched on, the
     * camera off and NetworkUtil.lastConnectTime reset to -1 before joining. A roomId of 0 stops
     * after those settings.
     */
    public void enterRoom(BaseActivity activity, int roomId, int doctorId, Handler handler) {
        this.activity = activity;
        if (this.contextStatus != 0) {
            return;
        }
        avContext.setAudioOn(true);
        avContext.setCameraOn(false);
        NetworkUtil.lastConnectTime = -1L;
        if (roomId != 0) {
            if (avContext != null
                    && avContext.getTencentContext() != null
                    && avContext.getTencentContext().getAudioCtrl() != null
                    && this.contextStatus == 0) {
                Logger.debug("启动SerVice");
                // The audio service starts before joinRoom. Afterwards the handler receives
                // message 1 after 500,000 ms (500 s).
                avContext.getTencentContext().getAudioCtrl().startTRAEService();
                Logger.debug("开始进入房间");
                avContext.joinRoom(roomId, "user");
                handler.sendEmptyMessageDelayed(1, 500000);
            } else {
                Logger.debug("不能启动SerVice，重新获取启动Context");
                // startContext does not join a room, so another enterRoom call is needed once the
                // context is up.
                startContext(activity);
            }
        }
    }

    /**
     * Subscribes avReceiver to the AV SDK actions and to connectivity changes. Set the listener
     * and the activity before calling, and undo with unregisterAvReceiver.
     */
    public void registerAvReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.avsdk.ACTION_SURFACE_CREATED");
        filter.addAction("com.tencent.avsdk.ACTION_VIDEO_SHOW");
        filter.addAction("com.tencent.avsdk.ACTION_VIDEO_CLOSE");
        filter.addAction("com.tencent.avsdk.ACTION_ENABLE_CAMERA_COMPLETE");
        filter.addAction("com.tencent.avsdk.ACTION_ENABLE_EXTERNAL_CAPTURE_COMPLETE");
        filter.addAction("com.tencent.avsdk.ACTION_SWITCH_CAMERA_COMPLETE");
        filter.addAction("com.tencent.avsdk.ACTION_MEMBER_CHANGE");
        filter.addAction("com.tencent.avsdk.ACTION_OUTPUT_MODE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE");
        filter.addAction("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE");
        filter.addAction("com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE");
        filter.addAction("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE");
        context.registerReceiver(this.avReceiver, filter);
    }

    public void setListener(AvEventListener listener) {
        this.listener = listener;
    }
}
