/*
 * Drives a one-to-one video call screen with a doctor. Once camera, audio and storage permissions
 * are granted, startCall rejects a missing or past endTime, then wires views and listeners, loads
 * the doctor profile and registers this activity as the AvCallManager listener before starting the
 * session. Entering the room leads to onRoomCreated, which starts a 60-second call countdown on a
 * Timer thread. onMemberChanged, on seeing more than one member, switches the UI to connected,
 * stops ringing, cancels that countdown and starts a second timer that hides the controls after 5
 * idle seconds. onDestroy releases the session, timers and receiver, and sends an exit-room
 * request.
 */
package com.talrenix.third.tav.vedio;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.avim.AvCallManager;
import app.request.CachedRequest;
import app.request.ImageLoader;
import app.request.ViewAnimator;
import app.util.AndroidUtils;
import app.util.Logger;
import util.Ringer;
import util.StringUtils;

import app.avcore.AvContext;

import app.avutil.AvMember;
import app.avutil.NetworkUtil;
import common.ToastUtils;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.App;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.EnterExitLiveRoomReq;
import com.talrenix.qianshanjy.req.GetDoctorReq;
import com.talrenix.qianshanjy.rsp.EnterExitLiveRoomRsp;
import com.talrenix.qianshanjy.rsp.GetAppointDoctorRsp;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @描述：视频通话界面
 */
public class AvActivity extends BaseActivity implements AvCallManager.AvEventListener, PermissionUtils.PermissionCallback {
    /**
     * Bound in findViews to the cancel-invite view, so clicks on it reach the first case of
     * onClick.
     */
    public TextView statusText;
    public LinearLayout waitingLayout;
    public LinearLayout memberLayout;
    public LinearLayout timerLayout;
    public LinearLayout controlLayout;
    /**
     * Bound in findViews to the invite view, so clicks on it reach the enterRoom case of onClick.
     */
    public LinearLayout hangupLayout;
    public ViewAnimator gridController;
    public FrameLayout frameContainer;
    public ImageView avatarImage;
    public ImageView backgroundImage;
    public View overlayView;
    public Chronometer callTimer;

    public Timer tickTimer;
    public ToastUtils vibrationThread;

    public TextView nameText, levelText, descriptionText, titleText;

    public Ringer ringer;
    public boolean paused = false;
    /**
     * Read from the intent in setupListeners; both stay 0 when startCall returns early, which
     * makes onDestroy skip the exit-room request.
     */
    public int doctorId, roomId;
    public String peerIdentifier = "";
    /**
     * Filled from AvCallManager in onRoomCreated and reused by onCameraChanged to set up local
     * video.
     */
    public String selfIdentifier = "";

    public Vibrator vibrator;

    public ImageLoader avatarLoader;

    /**
     * Becomes true on the first member update with more than one member and is never reset; it
     * gates the ringtone in onResume, the control-bar reset and the hang-up handling.
     */
    public boolean connected = false;

    /**
     * Incremented once per second by refreshTask on the Timer thread and reset to 0 on the UI
     * thread by touches or a camera switch.
     */
    public int elapsedSeconds = 0;
    /**
     * Updated by onMemberChanged and checked by the 5-second check posted from the invite click.
     */
    public int memberCount = 0;//房间成员数量

    public AvContext rtcSession;

    /**
     * A message with what 1 dismisses the loading dialog and turns camera and mic off;
     * onRoomCreated removes pending what-1 messages, so this runs only for one still queued when
     * it is handled.
     */
    public Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                getLoadingDialog().dismiss();

                if (rtcSession != null) {
                    rtcSession.setCameraOn(false);
                    rtcSession.setMicEnabled(false);
                }
            }

            return false;
        }
    });

    //计时开始后，5s控制条若无操作则自动收起
    public Timer refreshTimer = new Timer();
    public TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            // Hiding happens only when the count equals exactly 5, so it fires once per idle
            // stretch; example: a touch resets the count to 0, and four ticks later it is 4 and
            // nothing happens, then on the fifth tick it reaches 5 and the bar hides, while later
            // ticks (6, 7, …) do nothing until the next reset.
            elapsedSeconds += 1;

            if (elapsedSeconds == 5) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gridController.hide();
                    }
                });
            }
        }
    };

    //呼叫等待60秒后自动挂断电话
    public TimerTask tickTask = new TimerTask() {
        public int ticks = 0;

        @Override
        public void run() {

            // Scheduled in onRoomCreated to run every second after a one-second delay, so ticks
            // counts seconds since the room was created.
            ticks += 1;

            if (ticks == 30) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingDialog().showMessage(R.string.ptt_msg_call_time_out2);
                    }
                });
            }

            // At 60 ticks the call is abandoned; the timer and task are cancelled and the fields
            // cleared on the UI thread so onMemberChanged and onDestroy see null and skip them.
            if (ticks == 60) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingDialog().showMessage(R.string.ptt_msg_call_time_out);

                        tickTimer.cancel();
                        tickTask.cancel();

                        tickTimer = null;
                        tickTask = null;

                        finish();
                    }
                });
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Before connecting, the countdown is also stopped here so it cannot post its own
            // timeout message while the activity is finishing.
            case R.id.av_activity_cancel_invite_btn: {
                // 退出房间
                if (connected) {
                    getLoadingDialog().showMessage(R.string.ptt_msg_finish);
                } else {
                    getLoadingDialog().showMessage(R.string.ptt_msg_cancel);

                    if (tickTimer != null) {
                        tickTimer.cancel();
                        tickTask.cancel();

                        tickTimer = null;
                        tickTask = null;
                    }
                }
                finish();
                break;
            }
            case R.id.av_activity_invite_btn: {
                // Without a network there is no attempt to enter the room; the error is shown and
                // the screen closes.
                if (!AndroidUtils.isNetworkAvailable(this)) {
                    getLoadingDialog().showMessage(getString(R.string.toast_net_error));
                    finish();
                } else {

                    AvCallManager.getInstance(this).enterRoom(this, roomId, doctorId, timeoutHandler);
                    // Five seconds after the enter request, fewer than two members (for example
                    // only the local user, count 1) means the call failed and the screen closes.
                    timeoutHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (memberCount < 2) {
                                getLoadingDialog().showMessage(R.string.ptt_text_call_fail2);
                                finish();
                            }
                        }
                    }, 5000);
                }
                break;
            }
            case R.id.av_activity_switch_camera_btn: {
                // 切换摄像头
                AvCallManager.getInstance(this).updateSwitchCameraUi();
                // After connecting, a camera switch also shows the control bar and restarts its
                // 5-second idle count.
                if (connected) {
                    gridController.show();
                    elapsedSeconds = 0;
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lights the screen and shows the activity over the lock screen so an incoming call is
        // visible.
        super.onCreate(savedInstanceState);
        // 点亮屏幕并在锁屏上显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.av_activity);

        // With all four permissions already held, the call starts at once; otherwise the request
        // with code 1000 leads back through onRequestPermissionsResult to onPermissionsGranted or
        // onPermissionsDenied.
        if (PermissionUtils.hasPermissions(this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
        )) {
            startCall();
        } else {
            PermissionUtils.requestPermissions(this, null, 1000,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }
            );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 释放SDK
        if (rtcSession != null) {
            rtcSession.release();
        }

        if (ringer != null) {
            ringer.stop();
        }

        if (vibrator != null) {
            vibrator.cancel();
        }

        // startCall can return before setupListeners registers the receiver, so unregistering is
        // wrapped and any exception is only printed.
        try {
            AvCallManager.getInstance(this).unregisterAvReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (refreshTimer != null) {
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTimer.cancel();
                refreshTask = null;
                refreshTimer = null;
            }
        }

        if (tickTimer != null) {
            if (tickTask != null) {
                tickTask.cancel();
                tickTimer.cancel();
                tickTask = null;
                tickTimer = null;
            }
        }

        if (vibrationThread != null) {
            vibrationThread.running = false;
            vibrationThread = null;
        }
        // Positive ids exist only after setupListeners ran, so the server exit notice and stopAv
        // are skipped for calls that never got that far; errors from the exit request are ignored.
        if (doctorId > 0 && roomId > 0) {
            EnterExitLiveRoomReq req = new EnterExitLiveRoomReq(doctorId, roomId, "exitRoom");
            new CachedRequest<EnterExitLiveRoomRsp>(this, req) {

                @Override
                public void handleError(EnterExitLiveRoomRsp rsp) {
                }

            }.setNormalPriority();
            AvCallManager.getInstance(this).stopAv();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // While paused, onCameraChanged ignores camera updates; ringing and vibration stop here
        // and onResume restarts them if the call is still unanswered.
        this.paused = true;
        if (rtcSession != null) {
            rtcSession.pause();
        }
        if (ringer != null) {
            ringer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        AvCallManager.getInstance(this).updateButtons();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        this.paused = false;
        if (rtcSession != null) {
            rtcSession.resume();
        }

        AvCallManager.getInstance(this).updateButtons();

        // ringer and vibrator are null until startCall runs, so nothing plays before permissions
        // are granted; the pattern waits 300 ms, vibrates 500 ms and repeats from index 0 until
        // cancelled.
        if (!this.connected && this.ringer != null && this.vibrator != null) {
            this.ringer.play(R.raw.ringtone);
            this.vibrator.vibrate(new long[]{300, 500}, 0);
        }
    }

    @Override
    public void onBackPressed() {
    }

    public final void loadDoctor() {
        GetDoctorReq req = new GetDoctorReq(doctorId);
        // The loading dialog is handed to the request; on success the profile is drawn by
        // showDoctor.
        new CachedRequest<GetAppointDoctorRsp>(this, req, getLoadingDialog()) {

            @Override
            public void handleError(GetAppointDoctorRsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(GetAppointDoctorRsp rsp) {
                super.handleSuccess(rsp);

                showDoctor(rsp);
            }

        }.setNormalPriority();
    }

    public final void startCall() {
        // When a sender id is given, unread messages in that one-to-one conversation are marked
        // read.
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("sendId"))) {
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, getIntent().getStringExtra("sendId"));
            if (conversation.getUnreadMessageNum() > 0) {
                conversation.setReadMessage();
            }
        }
        long endTime = getIntent().getLongExtra("endTime", 0);
        // An endTime of 0 (missing extra) or one already reached closes the screen before any
        // view, listener or session is set up.
        if (endTime == 0 || System.currentTimeMillis() >= endTime) {
            finish();
            return;
        }

        // Order matters: views must exist before listeners attach to them, and setupListeners
        // reads doctorId before loadDoctor sends it.
        findViews();
        setupListeners();
        loadDoctor();

        ringer = new Ringer(this);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // The listener is set and the session fetched before startContext, so room callbacks reach
        // this activity with rtcSession already assigned.
        AvCallManager.getInstance(this).setListener(this);
        rtcSession = AvCallManager.getInstance(this).getAvContext();

        AvCallManager.getInstance(this).startContext(this);
    }

    public final void setupListeners() {
        statusText.setOnClickListener(this);
        hangupLayout.setOnClickListener(this);

        AvActivity.this.findViewById(R.id.av_activity_switch_camera_btn).setOnClickListener(this);
        gridController = new ViewAnimator(memberLayout, 3);

        avatarLoader = new ImageLoader(this);

        // Any touch on the root after connecting shows the control bar and restarts its idle
        // count; returning false leaves the touch for other handlers.
        findViewById(R.id.ll_root_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (connected) {
                    gridController.show();
                    elapsedSeconds = 0;
                }
                return false;
            }
        });

        AvCallManager.getInstance(this).registerAvReceiver(this);

        doctorId = getIntent().getIntExtra("doctorId", 0);
        roomId = getIntent().getIntExtra("roomId", 0);
    }

    public final void findViews() {
        statusText = (TextView) findViewById(R.id.av_activity_cancel_invite_btn);
        waitingLayout = (LinearLayout) findViewById(R.id.av_activity_call_remind_layout);
        memberLayout = (LinearLayout) findViewById(R.id.av_activity_buttons_layout);
        timerLayout = (LinearLayout) findViewById(R.id.call_timer_layout);

        nameText = (TextView) findViewById(R.id.av_activity_doctor_name_tv);
        levelText = (TextView) findViewById(R.id.av_activity_doctor_level_tv);
        descriptionText = (TextView) findViewById(R.id.av_activity_doctor_description_tv);
        titleText = (TextView) findViewById(R.id.av_activity_doctor_title_tv);

        controlLayout = (LinearLayout) findViewById(R.id.av_activity_bottom_layout);
        hangupLayout = (LinearLayout) findViewById(R.id.av_activity_invite_btn);
        backgroundImage = (ImageView) findViewById(R.id.av_activity_user_background_image);

        frameContainer = (FrameLayout) findViewById(R.id.avcall_container);

        callTimer = (Chronometer) findViewById(R.id.chronometer);
        avatarImage = (ImageView) findViewById(R.id.av_activity_avatar_image);
        overlayView = findViewById(R.id.av_activity_dim_layout);
    }

    public static void start2(Context context, int doctorId, int roomId, String sendId, long endTime) {
        // Ids below 1 start nothing; NEW_TASK is added because the caller may not be an activity
        // context.
        if (doctorId < 1 || roomId < 1) {
            return;
        }
        Intent intent = new Intent(context, AvActivity.class);
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("sendId", sendId);
        intent.putExtra("endTime", endTime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public final void showDoctor(GetAppointDoctorRsp rsp) {
        // A null response leaves the views as they are; the title joins name and level, for
        // example "A" and "B" give "A-B".
        if (rsp != null) {
            avatarLoader.displayImage(avatarImage, rsp.getIconUrl());

            nameText.setText(rsp.getName());
            levelText.setText(rsp.getLevel());
            descriptionText.setText(rsp.getDescription());
            titleText.setText(rsp.getName() + "-" + rsp.getLevel());

            // set background image
            Drawable imgBackground = getResources().getDrawable(R.drawable.timg);
            // The cast needs R.drawable.timg to be a bitmap drawable.
            Bitmap bitmap = ((BitmapDrawable) imgBackground).getBitmap();
            backgroundImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onRoomCreated(int result) {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1);
        }
        // A result of 0 means the room was created; any other value stops the audio service if it
        // exists, shows an error and asks to enter the same room again.
        if (result == 0) {
            if (NetworkUtil.getNetworkType(this) != 0) {
                rtcSession.onNetworkChanged(NetworkUtil.getNetworkType(this));
            }
            selfIdentifier = AvCallManager.getInstance(this).getIdentifierValue();
            // Without the underlying session context there is nothing to render into, so the
            // screen closes.
            if (rtcSession.getTencentContext() != null) {
                // 开始画面绘制
                rtcSession.startRender(App.getInstance(), findViewById(android.R.id.content));
            } else {
                finish();
            }

            // Starts the 60-second countdown handled by tickTask; onMemberChanged cancels it when
            // a second member joins.
            tickTimer = new Timer();
            tickTimer.schedule(tickTask, 1000, 1000);
        } else {
            if (rtcSession != null && rtcSession.getTencentContext() != null && rtcSession.getTencentContext().getAudioCtrl() != null) {
                rtcSession.getTencentContext().getAudioCtrl().stopTRAEService();
            }
            getLoadingDialog().showMessage(R.string.toast_create_room_failed);
            AvCallManager.getInstance(this).enterRoom(this, roomId, doctorId, timeoutHandler);
        }
    }

    @Override
    public void onRoomClosed() {
        // The isFinishing check avoids a second finish when the screen is already closing; result
        // code 101 tells the caller the room was closed.
        if (!isFinishing()) {
            setResult(101);
            finish();
        }
    }

    @Override
    public void onVideoShown(String videoIdentifier, int streamType) {
        // The identifier is stored before the check, so an empty one also overwrites
        // peerIdentifier.
        peerIdentifier = videoIdentifier;
        if (TextUtils.isEmpty(videoIdentifier) || streamType == 0) {
            return;
        }
        rtcSession.setRemoteVideo(true, peerIdentifier, streamType);
    }

    @Override
    public void onVideoClosed(String videoIdentifier, int streamType) {
        peerIdentifier = videoIdentifier;
        if (TextUtils.isEmpty(videoIdentifier) || streamType == 0) {
            return;
        }
        rtcSession.setRemoteVideo(false, videoIdentifier, streamType);
    }

    @Override
    public void onCameraChanged(boolean enabled) {
        // Camera updates arriving while paused are dropped, not queued.
        if (!paused) {
            Logger.debug("设置本地参数 selfIdentifier");
            rtcSession.setSelfIdentifier(selfIdentifier);
            rtcSession.setLocalVideo(enabled, selfIdentifier);
        }
    }

    @Override
    public void onExternalCaptureChanged(boolean enabled) {
        // Enabling starts a new ToastUtils with the application context; disabling clears its
        // running flag and drops the reference, matching the cleanup in onDestroy.
        if (enabled) {
            vibrationThread = new ToastUtils(this.getApplicationContext());
            vibrationThread.start();
        } else {
            if (vibrationThread != null) {
                vibrationThread.running = false;
                vibrationThread = null;
            }
        }
    }

    @Override
    public void onMemberChanged(ArrayList<AvMember> members) {
        if (members == null) {
            return;
        }
        // Stored even when it is 1, so the delayed 5-second check after entering the room sees the
        // latest count.
        memberCount = members.size();
        if (members.size() > 1) {
            // 停止音乐铃声
            ringer.stop();
            vibrator.cancel();
            // The UI switch, countdown cancel and refresh scheduling run only on the first update
            // with two or more members; refreshTask can be scheduled only once, and connected
            // turning true keeps this block from running again.
            if (!this.connected) {
                waitingLayout.setVisibility(View.GONE);
                overlayView.setVisibility(View.VISIBLE);
                frameContainer.setVisibility(View.VISIBLE);

                timerLayout.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.VISIBLE);
                hangupLayout.setVisibility(View.GONE);
                statusText.setTextColor(getResources().getColor(R.color.av_status_connected_color));
                statusText.setText(getString(R.string.text_call_connected));

                callTimer.setVisibility(View.VISIBLE);
                callTimer.setBase(SystemClock.elapsedRealtime());
                callTimer.start();
                for (int i = 0; i < members.size(); i++) {
                    AvMember member = members.get(i);
                    // 成员是否打开视频
                    if (!member.hasCameraVideo) {
                        // Skips only this member: the cancellation of tickTimer, the start of
                        // refreshTask, setVideoState and the connected flag below still apply.
                        continue;
                    }
                    // Members with camera or screen video are passed to the member-click listener
                    // of the controls view, when one is set.
                    if (((MultiVideoMembersControlUI) findViewById(R.id.avcall_paramui)).getmMemberClickListener() != null && (member.hasCameraVideo || member.hasScreenVideo)) {
                        ((MultiVideoMembersControlUI) findViewById(R.id.avcall_paramui)).getmMemberClickListener().onMemberClick(member.identifier, 1);
                    }
                }
                if (tickTimer != null) {
                    tickTask.cancel();
                    tickTimer.cancel();
                    tickTask = null;
                    tickTimer = null;
                }
                refreshTimer.schedule(refreshTask, 1000, 1000);
                // The session is taken from AvCallManager here rather than through rtcSession.
                AvCallManager.getInstance(this).getAvContext().setVideoState(0, 1);
            }
            this.connected = true;
        }

        // Once connected, a drop back to one member means the other side left; example: updates of
        // 2 then 1 members close the screen, while a first update of 1 does not.
        if (connected && members.size() == 1) {
            getLoadingDialog().showMessage(R.string.ptt_msg_finish);
            finish();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reached through PermissionUtils after the runtime request in onCreate.
        startCall();

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The call is not started; only the rationale is shown, and the views stay unbound.
        PermissionUtils.showRationale(this, R.string.permission_denied_message1);
    }
}
