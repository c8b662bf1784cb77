/*
 * Runs a one-to-one free chat screen. It loads pages of message history from the server into
 * messages, which FreeChatMsgListAdapter renders, and it sends text, quick-reply, image and voice
 * messages. Each outgoing message is added to the list at once, with a local id (the current
 * milliseconds) and state 1. postUserMessage then sets the server id and state 0 on success, or
 * state 2 on failure. Images and voice clips first go to Qiniu storage through UploadManager using
 * qnConfig; UploadCompleteListener and UploadResultRunnable then post the resulting URL. Incoming
 * TIM custom messages of the FREE type trigger a history reload, which waits in pendingReload
 * while the screen is paused.
 */
package com.talrenix.third.tim.activity;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.BaseCutomMessage;
import com.talrenix.qianshanjy.model.CustomAudioMsg;
import com.talrenix.qianshanjy.model.CustomMsgData;
import com.talrenix.qianshanjy.model.DoctorImReplyCacheInfo;
import com.talrenix.qianshanjy.model.DoctorImReplyTVO;
import com.talrenix.qianshanjy.model.FreeMsgTVO;
import com.talrenix.qianshanjy.req.FreeMsgLogReq;
import com.talrenix.qianshanjy.req.GetQNConfigReq;
import com.talrenix.qianshanjy.req.UserSendDoctorReq;
import com.talrenix.qianshanjy.rsp.FreeMsgLogRsp;
import com.talrenix.qianshanjy.rsp.GetQNConfigRsp;
import com.talrenix.qianshanjy.rsp.UserSendDoctorRsp;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.view.ChronometerLastTime;
import com.talrenix.qianshanjy.ui.view.EmojiEditText;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.talrenix.qianshanjy.ui.view.PagerIndicator;
import com.talrenix.third.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.talrenix.third.tim.adapter.EmojiAdapter;
import com.talrenix.third.tim.adapter.FreeChatMsgListAdapter;
import com.qiniu.android.storage.UploadManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUserStatusListener;

import app.avim.AvCallManager;
import app.avim.ChannelRouter;
import app.avim.EmojiManager;

import app.dialog2.BaseDialog;
import app.dialog2.CameraLauncher;
import app.dialog2.MessageDialog;

import app.request.CachedRequest;

import app.ui.ListLoadListener;

import app.util.AndroidUtils;
import app.util.AppFileUtils;
import app.util.AsyncRunner;
import app.util.FileUtils;
import app.util.ImageUtils;
import util.JsonUtils;
import util.StringUtils;

import pager.ViewPagerAdapter;

import permission.PermissionUtils;

import keyboard.KeyboardPanelUtils;
import keyboard.KeyboardUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Also serves as the click listener for the toolbar buttons, and as the list's load-more listener,
 * which fetches older pages.
 */
public class FreeChatActivity extends BaseActivity implements View.OnClickListener, ListView.OnLoadMoreListener {
    public static final String TAG = FreeChatActivity.class.getSimpleName();

    public ListView messageList;
    public ImageView switchButton;
    public ImageView emojiToggle;
    public EditText inputEdit;
    public TextView sendButton;

    /**
     * Push-to-talk button. Its touch listener in bindViews starts recording on press and sends or
     * discards the clip on release.
     */
    public TextView voiceButton;

    /**
     * Switchable panel under the input. onBackPressed closes it before anything else, and most
     * mode changes hide it through KeyboardPanelUtils.hidePanel.
     */
    public KPSwitchPanelLinearLayout panelLayout;
    public LinearLayout bottomBar;

    public RelativeLayout recordPanel;
    public ImageView recordIcon;
    public ChronometerLastTime recordTimer;

    /**
     * Non-null only between a successful startRecording and the stop and release in stopRecording
     * or in the cancel path of the touch listener. startRecording refuses to start while it is
     * set.
     */
    public MediaRecorder recorder = null;

    /**
     * Backing list for messageAdapter, kept oldest first. History pages are prepended or appended,
     * and sent messages are appended. UploadResultRunnable also reads and updates it from a
     * runOnUiThread task.
     */
    public List<FreeMsgTVO> messages;

    public FreeChatMsgListAdapter messageAdapter;

    public Button albumButton;
    public Button cameraButton;
    public Button fileButton;
    public Button videoButton;

    /**
     * Output file of the last camera launch. It is read back when request code 2 returns, because
     * the camera branch uses this path rather than the result intent.
     */
    public String photoPath;

    /**
     * Upload settings (token, path, file name prefix, domain) from fetchQnConfig. It is null until
     * that request succeeds, and uploadMedia dereferences it, so callers check it first or fetch
     * it with a ConfigReadyCallback.
     */
    public GetQNConfigRsp qnConfig;

    /**
     * Holds the start time in milliseconds while a recording runs. stopRecording overwrites it
     * with the clip length in whole seconds, which is the value passed to uploadMedia.
     */
    public long recordStartTime;
    public File recordFile;

    public LinearLayout emojiPanel;
    public ViewPager emojiPager;
    public PagerIndicator emojiIndicator;

    /**
     * One list of emoji names per pager page, taken from EmojiManager.
     */
    public List<List<String>> emojiGroups;

    public ArrayList<View> emojiViews;
    public List<EmojiAdapter> emojiAdapters;
    /**
     * Index of the selected pager page. Grid item clicks look up their adapter by this index.
     */
    public int emojiPage = 0;

    /**
     * 15 recording animation frames. amplitudeHandler picks the frame whose index is the amplitude
     * divided by 2304.
     */
    public Drawable[] volumeIcons;

    /**
     * True from onLoadMore until the history response is handled. While it is set, the success
     * handler keeps the scroll position instead of jumping to the end.
     */
    public boolean loadingMessages = false;
    /**
     * Cleared when a backward page is shorter than 20 or the server answers with error 10005. It
     * gates onLoadMore and the insertion of the quick-reply card.
     */
    public boolean hasMoreMessages = true;

    /**
     * Tracked by onResume and onPause so the push listener can tell whether to reload now or
     * defer.
     */
    public boolean resumed = false;

    /**
     * Set when a FREE push arrives while paused. onResume runs one reload and clears it, however
     * many pushes arrived in between.
     */
    public boolean pendingReload = false;

    /**
     * Animation loop that starts when voiceButton is pressed. Every 200 ms it maps getMaxAmplitude
     * (0 to 32767, the peak since the previous call) to a frame by dividing by 2304. For example,
     * 5000 gives frame 2, and 32767 gives frame 14, the last of the 15. It reposts itself until
     * removeCallbacksAndMessages stops it.
     */
    public Handler amplitudeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            recordIcon.setImageDrawable(volumeIcons[recorder.getMaxAmplitude() / 2304]);
            amplitudeHandler.sendEmptyMessageDelayed(0, 200);
        }
    };

    /**
     * Image flow. Album pick (1) and camera (2) both open PhotoPreviewActivity with request code
     * 4, and the result of that screen sends the picture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e(TAG, "WL_DEBUG onActivityResult requestCode " + requestCode);
        // go on action only when user confirm action
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2) { // photo taken by the camera
            if (photoPath != null && photoPath.length() != 0) {
                File file = new File(photoPath);
                if (!file.exists()) {
                    Log.e(TAG, "mStrPhotoPath file not exists");
                    return;
                }
                // The preview screen returns the chosen path under filePath and, under pic_org,
                // whether to keep the original.
                Intent waterMarkIntent = new Intent(this, PhotoPreviewActivity.class);
                waterMarkIntent.putExtra("photo_url", photoPath);
                startActivityForResult(waterMarkIntent, 4);
            } else {
                Log.e(TAG, "mStrPhotoPath null");
                return;
            }
        } else if (requestCode == 4) {
            if (intent != null) {
                boolean org = intent.getBooleanExtra("pic_org", false);
                final String picPath = intent.getStringExtra("filePath");
                Log.d(TAG, "pic org:" + org + ":" + picPath);
                if (picPath == null) {
                    return;
                }

                // If pic_org is set, the file is sent as is. Otherwise it is decoded through
                // ImageUtils.decodeSampledFile with 720 x 720 off the UI thread and saved as a new
                // UUID-named jpg under the app's localImg directory. That copy is sent from
                // onPostExecute, on the UI thread.
                if (org) {
                    sendMediaMessage(picPath, "2");
                } else {
                    AsyncRunner.execute(new AsyncRunner.AsyncTask2() {
                        @Override
                        public Object doInBackground() {
                            File file = new File(AppFileUtils.getAppDir(FreeChatActivity.this, "localImg"), UUID.randomUUID().toString() + ".jpg");
                            Bitmap bmp = ImageUtils.decodeSampledFile(picPath, 720, 720);
                            ImageUtils.saveBitmap(bmp, file);
                            return file;
                        }

                        @Override
                        public void onPostExecute(Object result) {
                            File file = (File) result;
                            sendMediaMessage(file.toString(), "2");
                        }
                    });
                }

                // Closes the panel as soon as the send is started; the background copy may still
                // be running.
                KeyboardPanelUtils.hidePanel(panelLayout);
            }
        } else if (requestCode == 1) {
            // Album result. The picked content URI is resolved to a file path, and nothing happens
            // if it cannot be resolved.
            String fileAbsPath = getImagePathFromIntent(intent);
            Intent waterMarkIntent = null;
            if (fileAbsPath != null) {
                waterMarkIntent = new Intent(this, PhotoPreviewActivity.class);
                waterMarkIntent.putExtra("photo_url", fileAbsPath);
                startActivityForResult(waterMarkIntent, 4);
            }
        }
    }

    /**
     * Server id used as the cursor when loading newer messages (query type 2). It is set from the
     * last item of any type 2 or initial load response, taken before that page is sorted.
     */
    public String lastMsgId = null;

    /**
     * Registered with AvCallManager in addImListener and removed in onDestroy. It only inspects
     * the first element of each message. The first message whose payload parses as a FREE custom
     * message triggers one reload and ends the loop. The reload fetches messages newer than
     * lastMsgId, or a fresh first page when no cursor exists yet.
     */
    public TIMMessageListener newMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            for (TIMMessage msg : list) {
                if (msg.getElement(0).getType() == TIMElemType.Custom) {
                    // The custom payload bytes are decoded with the platform default charset and
                    // parsed as BaseCutomMessage. A parse failure is logged and that message is
                    // skipped.
                    String content = new String(((TIMCustomElem) msg.getElement(0)).getData());
                    try {
                        BaseCutomMessage customMessage = JsonUtils.fromJson(content, BaseCutomMessage.class);
                        if (customMessage != null && (customMessage.getEnumType() == CustomMsgData.CustomType.FREE)) {
                            if (resumed) {
                                if (StringUtils.isNotEmpty(lastMsgId)) {
                                    loadMessageHistory("2", lastMsgId);
                                } else {
                                    loadMessageHistory("1", lastMsgId);
                                }
                            } else {
                                pendingReload = true;
                            }
                            // Returning false lets other listeners still see the message.
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }
    };

    /**
     * Receives row actions from FreeChatMsgListAdapter, which gets this handler in bindViews. arg1
     * is the row's index in messages. what 1 copies, 3 resends a failed row, 5 sends the
     * quick-reply id found in the data bundle, and 6 scrolls to the last row.
     */
    public Handler actionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    FreeMsgTVO info = messages.get(msg.arg1);
                    if (info == null) {
                        return;
                    }
                    // Only text rows (type 1) are copied; other supported types do nothing.
                    if (FreeChatMsgListAdapter.isSupportedMsgType(info)) {
                        if (info.getMsgType().equals("1")) { // copy text into clip board
                            AndroidUtils.copyToClipboard(info.getMsgData(), FreeChatActivity.this);
                        }
                    } else { // unsupported type: the notice text goes to the clip board
                        AndroidUtils.copyToClipboard(getString(R.string.chat_error_unsupported_type), FreeChatActivity.this);
                        return;
                    }
                    break;
                case 3:
                    // The failed row is removed first, because each send path appends a new row
                    // with a fresh local id.
                    FreeMsgTVO info1 = messages.get(msg.arg1);
                    messages.remove(msg.arg1);
                    if (info1.getMsgType().equals("1")) {
                        sendTextMessage(info1.getMsgData(), "1");
                    } else if (info1.getMsgType().equals("2")) {
                        uploadMedia(info1.getMsgData(), "2", 0);
                    } else if (info1.getMsgType().equals("3")) {
                        // Audio rows hold CustomAudioMsg JSON with the local file path and the
                        // length. The same file is uploaded again with its original length.
                        CustomAudioMsg audioMsg = JsonUtils.fromJson(info1.getMsgData(), CustomAudioMsg.class);
                        uploadMedia(audioMsg.getContent(), "3", audioMsg.getTimeLength());
                    } else if (info1.getMsgType().equals("5")){
                        // Quick-reply rows show the question text, not the id. The reply id to
                        // send is found again by matching that text against the cached
                        // imReplyInfo.
                        SharedPreferences sharedPreferences = BaseActivity.preferences;
                        String doct = sharedPreferences.getString("imReplyInfo", "");
                        DoctorImReplyCacheInfo docInfo = JsonUtils.fromJson(doct, DoctorImReplyCacheInfo.class);
                        for (DoctorImReplyTVO reply : docInfo.getReply().getDoctorImReplyTVOs()){
                            if (reply.getQuestion().equals(info1.getMsgData())){
                                sendTextMessage(reply.getId() + "","5");
                                break;
                            }
                        }
                    }

                    break;
                case 5:
                    Bundle bundle = msg.getData();
                    String content = bundle.getString("textContent");
                    sendTextMessage(content, "5");
                    break;
                case 6:
                    messageList.setSelection(messageList.getCount() - 1);
                    break;
            }
        }
    };

    /**
     * Back first closes an open panel and resets switchButton to its tag 1 state. Otherwise, if
     * any row has state 2 (send failed), a confirm dialog asks before finishing; cancel only
     * dismisses it.
     */
    @Override
    public void onBackPressed() {
        if (panelLayout.getVisibility() == View.VISIBLE) {
            switchButton.setImageResource(R.drawable.sel_chat_foot_audio);
            switchButton.setTag("1");
            KeyboardPanelUtils.hidePanel(panelLayout);
            return;
        }
        boolean needConfirm = false;
        if (messages != null) {
            for (FreeMsgTVO msg : messages) {
                if (msg.getState() == 2) {
                    needConfirm = true;
                    break;
                }
            }
        }

        if (needConfirm) {
            BaseDialog dialog = new MessageDialog(this, getString(R.string.chat_resend_fail_message_confrim)) {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    FreeChatActivity.this.finish();
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    dismiss();
                }
            };
            dialog.addButtons(R.string.text_bt_label_cancel, R.string.text_bt_label_ok);
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * switchButton's tag tracks the panel: 1 means hidden, 2 means shown. Every other path that
     * hides the panel sets the tag back to 1, so the next click opens it again.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The send button is hidden on every click but one on the input and shown again below only
        // when the input has text.
        if (id != R.id.etInput) sendButton.setVisibility(View.GONE);
        if (id == R.id.btnChangePannel) {
            if (v.getTag().equals("1")) { // show pannel
                v.setTag("2");
                panelLayout.setVisibility(View.VISIBLE);
                inputEdit.clearFocus();
                AndroidUtils.hideSoftInput(this, v);
                // Opening the panel forces text mode, drops the keyboard and shows the emoji
                // panel. The send button comes back only if text is already typed.
                if (emojiPanel.getVisibility() == View.GONE) {
                    emojiPanel.setVisibility(View.VISIBLE);
                }
                bottomBar.setVisibility(View.GONE);
                switchButton.setImageResource(R.drawable.sel_chat_foot_keyboard);
                inputEdit.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.GONE);
                String data = inputEdit.getText().toString();
                if (StringUtils.isEmpty(data)) {
                    emojiSwitch.setImageResource(R.drawable.bale_icon_emoji_normal);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                    emojiToggle.setVisibility(View.GONE);
                }
            } else { // show edit
                // Closing the panel returns to the keyboard with the input focused.
                v.setTag("1");
                voiceButton.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                AndroidUtils.showSoftInput(this, inputEdit);
                emojiSwitch.setImageResource(R.drawable.bale_icon_emoji_normal);
                switchButton.setImageResource(R.drawable.sel_chat_foot_audio);
                String data = inputEdit.getText().toString();
                if (StringUtils.isEmpty(data)) {
                    emojiSwitch.setImageResource(R.drawable.bale_icon_emoji_normal);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                    emojiToggle.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.emojiSwitch) {
            emojiPanel.setVisibility(View.GONE);
            KeyboardPanelUtils.hidePanel(panelLayout);
            if (voiceButton.getVisibility() == View.GONE) {
                voiceButton.setVisibility(View.VISIBLE);
                emojiSwitch.setImageResource(R.drawable.sel_chat_foot_keyboard);
                inputEdit.setVisibility(View.GONE);
                inputEdit.clearFocus();
                sendButton.setVisibility(View.GONE);
                emojiToggle.setVisibility(View.VISIBLE);
            } else {
                voiceButton.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                AndroidUtils.showSoftInput(this, inputEdit);
                emojiSwitch.setImageResource(R.drawable.bale_icon_emoji_normal);
                String data = inputEdit.getText().toString();
                if (StringUtils.isNotEmpty(data)) {
                    sendButton.setVisibility(View.VISIBLE);
                    emojiToggle.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    emojiToggle.setVisibility(View.VISIBLE);
                }
            }

            bottomBar.setVisibility(View.GONE);
            switchButton.setImageResource(R.drawable.sel_chat_foot_audio);
            switchButton.setTag("1");
        } else if (id == R.id.btnSend) { // send message
            emojiSwitch.setImageResource(R.drawable.bale_icon_emoji_normal);
            bottomBar.setVisibility(View.GONE);
            sendTextMessage(inputEdit.getText().toString(), "1");
            inputEdit.setText("");
        } else if (id == R.id.btnCamera) {
            takePhoto();
        } else if (id == R.id.btnAlbum) {
            pickImage();
        } else if (id == R.id.btnFile) {
            pickFile();
        } else if (id == R.id.btnVideo) {
            openVideoRecorder();
        }
    }

    /**
     * Fetches the upload config up front, so later uploads normally skip the wait. It then logs in
     * to TIM and requests the first history page (query 1, no cursor). The history call uses
     * messages and messageAdapter, which bindViews creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freemsg_send);

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(ChannelRouter.getChannelCode(false));
        ChannelRouter.switchChannel(false);

        getTitleBar().setTitle(getString(R.string.chat_failure));
        fetchQnConfig(null);
        registerIm();
        loadMessageHistory("1", null);
    }

    @Override
    public void onDestroy() {
        // Removes the listener that addImListener registered with the shared AvCallManager.
        AvCallManager avCallManager = AvCallManager.getInstance(this);
        avCallManager.removeMessageListener(newMessageListener);
        super.onDestroy();
    }

    /**
     * Voice playback lives in a static MediaPlayer on the adapter. It is stopped, released and
     * nulled here so playback ends when the screen leaves. Clearing resumed makes pushes wait in
     * pendingReload.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (FreeChatMsgListAdapter.mediaPlayer != null) {
            FreeChatMsgListAdapter.mediaPlayer.stop();
            FreeChatMsgListAdapter.mediaPlayer.release();
            FreeChatMsgListAdapter.mediaPlayer = null;
        }
    }

    /**
     * Runs at most one deferred reload for pushes received while paused. It loads messages newer
     * than the cursor when one exists, or a first page otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();

        resumed = true;
        if (pendingReload) {
            pendingReload = false;
            if (StringUtils.isNotEmpty(lastMsgId)) {
                FreeChatActivity.this.loadMessageHistory("2", lastMsgId);
            } else {
                FreeChatActivity.this.loadMessageHistory("1", lastMsgId);
            }
        }
    }

    /**
     * Opens the system image picker with request code 1. Without storage read permission, it only
     * requests the permission.
     */
    public final void pickImage() {
        if (PermissionUtils.hasPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 1);
        } else {
            PermissionUtils.requestPermissions(this, null, 1, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }
    }

    /**
     * Requires mounted external storage and camera permission. photoPath is saved before launch so
     * the result for request code 2 can find the file.
     */
    public final void takePhoto() {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {  // check SD card is available
            getLoadingDialog().showToast("sd卡不存在");
            return;
        }

        if (PermissionUtils.hasPermissions(this, new String[]{"android.permission.CAMERA"})) {
            CameraLauncher launcher = new CameraLauncher(this, 2);
            photoPath = launcher.outputFile.getAbsolutePath();
            launcher.launch(1);
        } else {
            PermissionUtils.requestPermissions(this, null, 1, new String[]{"android.permission.CAMERA"});
        }
    }

    /**
     * Starts an AAC recording in an MPEG-4 container into a new temp file and returns true. It
     * returns false without recording when permission is missing (it is requested instead), when a
     * recorder already exists, or when setup throws; in that last case the recorder is released
     * and nulled. Any playing message is stopped first.
     */
    public final boolean startRecording() {
        if (!PermissionUtils.hasPermissions(this, new String[]{"android.permission.RECORD_AUDIO"})) {
            PermissionUtils.requestPermissions(this, null, 1, new String[]{"android.permission.RECORD_AUDIO"});
            return false;
        }

        messageAdapter.stopPlayer();

        try {
            if (recorder == null) {
                File file = new File("record_tmp.mp3");
                if (file.exists()) {
                    Log.d(TAG, "file exist");
                    file.delete();
                }
                // createTempFile picks a unique name in the default temp directory, so each clip
                // gets its own file.
                recordFile = File.createTempFile("record_tmp", ".mp3");

                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setOutputFile(recordFile.getAbsolutePath());
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setPreviewDisplay(null);
                recorder.prepare();
                // The timestamp is taken after prepare, so prepare time is not counted in the clip
                // length.
                recordStartTime = System.currentTimeMillis();
                // On a recorder error, the animation loop is stopped and the clip is stopped
                // through stopRecording before the error toast.
                recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                    @Override
                    public void onError(MediaRecorder mr, int what, int extra) {
                        amplitudeHandler.removeCallbacksAndMessages(null);
                        stopRecording();
                        getLoadingDialog().showToast("录音发生错误。");
                    }
                });
                recorder.start();
            } else {
                return false;
            }
        } catch (IOException e) {
            Log.e(TAG, "start record error" + e.getMessage());
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "start record error2" + e.getMessage());
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            return false;
        }
        return true;
    }

    /**
     * Stops and releases the recorder, then turns recordStartTime into the clip length. It returns
     * false when stop throws (the recorder is released and the clip dropped) or when the clip is
     * under one second. For example, stopping 800 ms after the start shows the too-short toast and
     * returns false. Stopping at 3500 ms returns true with recordStartTime = 3.
     */
    public final boolean stopRecording() {
        if (recorder != null) {
            // The error listener is detached first, so a failing stop cannot call back into
            // stopRecording through onError.
            recorder.setOnErrorListener(null);
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop Record error:" + e.getMessage());
                recorder.release();
                recorder = null;
                return false;
            } catch (Exception e) {
                Log.e(TAG, "stop Record Exception:" + e.getMessage());
                recorder.release();
                recorder = null;
                return false;
            }
            recorder.release();
            recorder = null;
        }

        recordStartTime = System.currentTimeMillis() - recordStartTime;
        if (recordStartTime < 1000) {
            getLoadingDialog().showToast(getString(R.string.text_record_short));
            return false;
        }
        Log.d(TAG, "time:" + SystemClock.elapsedRealtime());
        recordStartTime = recordStartTime / 1000;

        return true;
    }

    /**
     * Opens the video recording screen with request code 8.
     */
    public final void openVideoRecorder() {
        Intent recordVideo = new Intent(this, NewVideoAcitivty.class);
        startActivityForResult(recordVideo, 8);
    }

    /**
     * Looks up every view, wires the listeners, creates messages and the adapter, registers the
     * TIM listener, and builds the emoji pager and keyboard panel. The rest of the activity relies
     * on these fields being set.
     */
    @Override
    public void bindViews() {
        messageList = this.findViewById(R.id.listView);
        messageList.setLoadMoreListener(new ListLoadListener(this), this);

        switchButton = this.findViewById(R.id.btnChangePannel);
        switchButton.setOnClickListener(this);

        emojiToggle = this.findViewById(R.id.btnEmojiToggle);

        inputEdit = (EmojiEditText) this.findViewById(R.id.etInput);
        inputEdit.setOnClickListener(this);
        // Focusing the input always switches to text mode: the voice button, emoji panel and
        // bottom bar are hidden and switchButton is reset to tag 1.
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputEdit.setVisibility(View.VISIBLE);
                    inputEdit.requestFocus();
                    voiceButton.setVisibility(View.GONE);
                    emojiPanel.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    switchButton.setImageResource(R.drawable.sel_chat_foot_audio);
                    switchButton.setTag("1");
                    String data = inputEdit.getText().toString();
                    if (StringUtils.isEmpty(data)) {
                        emojiSwitch.setImageResource(R.drawable.bale_icon_emoji_normal);
                    } else {
                        sendButton.setVisibility(View.VISIBLE);
                        emojiToggle.setVisibility(View.GONE);
                    }
                }
            }
        });

        sendButton = this.findViewById(R.id.btnSend);
        sendButton.setOnClickListener(this);

        emojiSwitch = this.findViewById(R.id.emojiSwitch);
        emojiSwitch.setOnClickListener(this);

        voiceButton = this.findViewById(R.id.btnRecord);

        panelLayout = this.findViewById(R.id.chat_panel);

        bottomBar = this.findViewById(R.id.chatBottomBar);

        albumButton = this.findViewById(R.id.btnAlbum);
        albumButton.setOnClickListener(this);

        cameraButton = this.findViewById(R.id.btnCamera);
        cameraButton.setOnClickListener(this);

        fileButton = this.findViewById(R.id.btnFile);
        fileButton.setOnClickListener(this);

        videoButton = this.findViewById(R.id.btnVideo);
        videoButton.setOnClickListener(this);

        recordPanel = this.findViewById(R.id.recordPanel);
        recordIcon = this.findViewById(R.id.recordIcon);
        recordTimer = this.findViewById(R.id.recordTimer);
        recordTimer.setFormat(getString(R.string.text_record_time));
        recordTimer.setDefaultString(getString(R.string.text_release_cancel));

        recordTimer.setCountdown(60, 9);
        // When the countdown runs out, the clip is stopped and sent the same way as a release over
        // the button.
        recordTimer.setOnChronometerTickListener(new ChronometerLastTime.OnChronometerTickListener() {
            @Override
            public void onTick(ChronometerLastTime chronometer) {
            }

            @Override
            public void onCountdownFinished() {
                voiceButton.setBackgroundResource(R.drawable.sel_btn_record);
                recordPanel.setVisibility(View.GONE);
                amplitudeHandler.removeCallbacksAndMessages(null);

                boolean result = stopRecording();
                if (!result) {
                    return;
                }

                // A zero-length file means nothing was recorded. Otherwise the upload waits for
                // qnConfig if it has not arrived yet.
                if (recordFile.length() < 1) {
                    getLoadingDialog().showToast(getString(R.string.text_record_failure));
                } else {
                    if (qnConfig == null) {
                        fetchQnConfig(new ConfigReadyCallback() {
                            @Override
                            public void onReady() {
                                uploadMedia(recordFile.getAbsolutePath(), "3", recordStartTime);
                            }
                        });
                    } else {
                        uploadMedia(recordFile.getAbsolutePath(), "3", recordStartTime);
                    }
                }
            }
        });

        // Array index equals amplitude / 2304, so the 15 entries cover the full 0 to 32767 range.
        volumeIcons = new Drawable[15];
        volumeIcons[0] = this.getResources().getDrawable(R.drawable.bale_icon_chat_record_anim_bg01);
        volumeIcons[1] = this.getResources().getDrawable(R.drawable.bale_icon_chat_record_anim_bg02);
        volumeIcons[2] = this.getResources().getDrawable(R.drawable.bale_icon_chat_record_anim_bg03);
        volumeIcons[3] = this.getResources().getDrawable(R.drawable.bale_icon_chat_record_anim_bg04);
        volumeIcons[4] = this.getResources().getDrawable(R.drawable.bale_icon_chat_record_anim_bg05);
        volumeIcons[5] = this.getResources().getDrawable(R.drawable.bale_icon_chat_record_anim_bg06);
        volumeIcons[6] = this.getResources().getDrawable(R.drawable.bale_icon_chat_record_anim_bg07);
        volumeIcons[7] = this.getResources().getDrawable(R.drawable.bale_icon_chat_record_anim_bg08);
        volumeIcons[8] = this.getResources().getDrawable(R.drawable.bale_icon_chat_record_anim_bg09);
        volumeIcons[9] = this.getResources().getDrawable(R.drawable.bale_icon_chat_record_anim_bg10);
        volumeIcons[10] = this.getResources().getDrawable(R.drawable.bale_icon_chat_record_anim_bg11);
        volumeIcons[11] = this.getResources().getDrawable(R.drawable.bale_icon_chat_record_anim_bg12);
        volumeIcons[12] = this.getResources().getDrawable(R.drawable.bale_icon_chat_record_anim_bg13);
        volumeIcons[13] = this.getResources().getDrawable(R.drawable.bale_icon_chat_record_anim_bg14);
        volumeIcons[14] = this.getResources().getDrawable(R.drawable.bale_icon_chat_record_anim_bg15);

        emojiPanel = this.findViewById(R.id.emojiPanel);

        // The keyboard stays hidden when the window opens until the user focuses the input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        messages = new ArrayList<FreeMsgTVO>();
        // View holder classes, in the adapter's view-type order. TextLeftViewHold appears twice,
        // so two view types share the left text holder.
        Class<?>[] msgViewTypes = {FreeChatMsgListAdapter.TextRightViewHold.class,
                FreeChatMsgListAdapter.TextLeftViewHold.class,
                FreeChatMsgListAdapter.ImageRightViewHold.class,
                FreeChatMsgListAdapter.ImageLeftViewHold.class,
                FreeChatMsgListAdapter.SoundRightViewHold.class,
                FreeChatMsgListAdapter.SoundLeftViewHold.class,
                FreeChatMsgListAdapter.TextLeftViewHold.class,
                FreeChatMsgListAdapter.CustomViewHold.class};
        // actionHandler is passed in so that row actions (copy, resend, quick reply, scroll) come
        // back to this activity.
        messageAdapter = new FreeChatMsgListAdapter(this, messages, msgViewTypes, null, actionHandler);
        messageList.setAdapter(messageAdapter);
        if (messageList.getCount() > 1) {
            messageList.setSelection(messageList.getCount() - 1);
        }

        addImListener();

        initEmojiPager();

        // Shows the send button only while there is text, and trims the input to 350 characters.
        // Pasting 400 characters leaves the first 350 and shows the limit toast. The delete
        // triggers the watcher once more, now with exactly 350 characters, so the trimming stops
        // there.
        inputEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    emojiToggle.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    emojiToggle.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (s.length() > 350) {
                    getLoadingDialog().showToast(R.string.text_excess_limit_350);
                    s.delete(350, s.length());
                }
            }
        });

        // Pressing starts recording. Only if that succeeds are the panel, timer and amplitude
        // animation shown. Moving above the button's top edge (negative y) switches the hint to
        // cancel, and moving back switches it to send.
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        boolean startResult = startRecording();
                        if (startResult) {
                            recordIcon.setImageDrawable(volumeIcons[0]);
                            recordPanel.setVisibility(View.VISIBLE);
                            recordTimer.setDefaultString(getString(R.string.text_release_send));
                            recordTimer.setBase(SystemClock.elapsedRealtime());
                            recordTimer.start();
                            amplitudeHandler.sendEmptyMessageDelayed(0, 200);
                            voiceButton.setBackgroundResource(R.drawable.chat_record_mic_selected);
                        }
                        // Consuming the down event is what makes the view receive the move and up
                        // events that follow.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getY() < 0) {
                            recordTimer.setDefaultString(getString(R.string.text_release_cancel));
                        } else {
                            recordTimer.setDefaultString(getString(R.string.text_release_send));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Acts only if the press actually started a recording, since the panel is
                        // shown only then.
                        if (recordPanel.getVisibility() == View.VISIBLE) {
                            voiceButton.setBackgroundResource(R.drawable.sel_btn_record);
                            recordPanel.setVisibility(View.GONE);
                            amplitudeHandler.removeCallbacksAndMessages(null);
                            recordTimer.stop();
                            // Releasing above the button discards the clip and releases the
                            // recorder.
                            if (event.getY() > 0) { // finish recording
                                Log.d(TAG, "stop record");
                                boolean result = stopRecording();
                                if (!result) {
                                    Log.d(TAG, "recording ret false");
                                    return true;
                                }

                                // An empty file shows the failure toast. Otherwise the clip is
                                // uploaded with its length in seconds, fetching qnConfig first if
                                // needed.
                                if (recordFile.length() < 1) {
                                    getLoadingDialog().showToast(getString(R.string.text_record_failure));
                                } else {
                                    if (qnConfig == null) {
                                        fetchQnConfig(new ConfigReadyCallback() {
                                            @Override
                                            public void onReady() {
                                                uploadMedia(recordFile.getAbsolutePath(), "3", recordStartTime);
                                            }
                                        });
                                    } else {
                                        uploadMedia(recordFile.getAbsolutePath(), "3", recordStartTime);
                                    }
                                }
                            } else if (recorder != null) {
                                // Cancelled clip: the recorder is stopped and released without
                                // sending. Stop failures are only logged.
                                recorder.setOnErrorListener(null);
                                try {
                                    recorder.stop();
                                } catch (Exception e) {
                                    Log.e(TAG, "stop Record Exception:" + e.getMessage());
                                }
                                recorder.release();
                                recorder = null;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Any touch on the list collapses the bottom bar and panel and resets switchButton to tag
        // 1. Returning false lets the list still scroll and handle taps.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bottomBar.setVisibility(View.GONE);
                switchButton.setImageResource(R.drawable.sel_chat_faot_more);
                switchButton.setTag("1");
                KeyboardPanelUtils.hidePanel(panelLayout);
                return false;
            }
        });

        initKeyboardPanel();

        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // 踢下线
                BaseDialog offlineDialog = new MessageDialog(FreeChatActivity.this, R.string.im_disconnect_note) {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        FreeChatActivity.this.logoutAndRestart();
                    }
                };

                offlineDialog.addButton(R.string.dialog_confirm);
                offlineDialog.show();
            }

            @Override
            public void onUserSigExpired() {
                //用户签名过期——需要刷新UserSig重新登录SDK
            }
        });
    }

    /**
     * Builds one 7-column GridView per emoji group and pages them in emojiPager. emojiIndicator
     * follows the scroll offsets and emojiPage follows the selected page.
     */
    public final void initEmojiPager() {
        emojiGroups = EmojiManager.getInstance().groups;

        emojiPager = this.findViewById(R.id.emojiPager);
        emojiIndicator = this.findViewById(R.id.emojiIndicator);
        emojiViews = new ArrayList<View>();
        emojiAdapters = new ArrayList<EmojiAdapter>();
        for (int i = 0; i < emojiGroups.size(); i++) {
            GridView gridView = new GridView(getBaseContext());

            EmojiAdapter adapter = new EmojiAdapter(getBaseContext(), emojiGroups.get(i));
            gridView.setAdapter(adapter);
            emojiAdapters.add(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is taken from the selected page, not from the clicked grid.
                    // onPageSelected keeps emojiPage matched to the visible grid.
                    EmojiAdapter adapter = emojiAdapters.get(emojiPage);
                    String data = (String) adapter.getItem(position);
                    // The delete cell sends a DEL key-down event to the input instead of inserting
                    // text.
                    if (data.equals("EMOJI_DELETE_NAME")) {
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    } else {
                        // Other cells append the spannable that EmojiManager builds for the name.
                        // Names it cannot resolve are ignored.
                        SpannableString spannableString = EmojiManager.getInstance().getSpannable(FreeChatActivity.this.getBaseContext(), data);
                        if (spannableString == null) {
                            return;
                        }
                        inputEdit.append(spannableString);
                    }
                }
            });
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setNumColumns(7);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(this.getResources().getDimensionPixelOffset(R.dimen.emoji_panel_vertical_spacing));
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            emojiViews.add(gridView);
        }
        ViewPagerAdapter viewPagerAdap = new ViewPagerAdapter(emojiViews);
        emojiPager.setAdapter(viewPagerAdap);
        emojiIndicator.setPageCount(emojiViews.size());
        emojiPager.setCurrentItem(0);
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if (emojiIndicator != null) {
                    emojiIndicator.onPageScrolled(i, v, i1);
                }
            }

            @Override
            public void onPageSelected(int i) {
                emojiPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Set once TIM login succeeds. While it is still false, every successful send calls registerIm
     * again.
     */
    public boolean scrollPending = false;

    /**
     * Logs in to TIM through AvCallManager. On error the stored TIM info is cleared and
     * scrollPending stays false, so the next successful send retries the login.
     */
    public final void registerIm() {
        AvCallManager avCallManager = AvCallManager.getInstance(this);
        avCallManager.loginTim(this, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                AvCallManager.getInstance(FreeChatActivity.this).clearTimInfo(FreeChatActivity.this);
            }

            @Override
            public void onSuccess() {
                scrollPending = true;
            }
        });
    }

    public final void addImListener() {
        AvCallManager avCallManager = AvCallManager.getInstance(this);
        avCallManager.addMessageListener(newMessageListener);
    }

    // puts the cached quick-reply card at the top once no more history is left
    public final void insertImReplyMessage(){
        // Skips the insert when the card is already in the list, when history can still grow, or
        // when imReplyInfo is missing or has no replies. The card is a type 10000 row that carries
        // the raw cached JSON, with the current time as both its id and its creation time, and it
        // goes ahead of the oldest message.
        if (hasImReplyMessage()){
            return;
        }
        if (hasMoreMessages){
            return;
        }
        if (!StringUtils.isNotEmpty(preferences.getString("imReplyInfo", ""))){
            return;
        }

        FreeMsgTVO tvo = new FreeMsgTVO();
        tvo.setMsgType("10000");
        DoctorImReplyCacheInfo cacheInfo = JsonUtils.fromJson(preferences.getString("imReplyInfo", ""), DoctorImReplyCacheInfo.class);
        if (cacheInfo == null || cacheInfo.getReply() == null || !AndroidUtils.isNotEmpty(cacheInfo.getReply().getDoctorImReplyTVOs())){
            return ;
        }
        tvo.setMsgData(preferences.getString("imReplyInfo", ""));
        tvo.setCreateTime(System.currentTimeMillis());
        tvo.setMsgId(System.currentTimeMillis() + "");

        // Rebuilding through a copy puts the card at index 0 while keeping messages the same list
        // object that the adapter holds.
        if (AndroidUtils.isNotEmpty(messages)){
            ArrayList<FreeMsgTVO> tmpList = new ArrayList<>(messages);
            messages.clear();
            messages.add(tvo);
            messages.addAll(tmpList);
        }else{
            messages.add(tvo);
        }
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan for a type 10000 row, so the card is inserted at most once.
     */
    public final boolean hasImReplyMessage(){
        for (FreeMsgTVO msg : messages){
            if (msg.getMsgType().equals("10000")){
                return true;
            }
        }
        return false;
    }

    /**
     * Bound in bindViews; onClick uses it to switch between voice and text mode.
     */
    public ImageView emojiSwitch;

    public final void initKeyboardPanel() {
        // KeyboardUtil.bind ties panelLayout to keyboard changes; its state listener does nothing.
        KeyboardUtil.bind(this, panelLayout, new KeyboardUtil.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean isShowing) {
            }
        });
        // KeyboardPanelUtils.attach lets emojiToggle switch between the keyboard and the bottom
        // bar. The callback always returns to text mode with the emoji panel hidden and
        // switchButton at tag 1. With isKeyboard true it drops input focus and shows the bottom
        // bar and panel; with false it focuses the input and makes the bottom bar invisible.
        KeyboardPanelUtils.attach(bottomBar, emojiToggle, inputEdit, new KeyboardPanelUtils.KeyboardPanelCallback() {
            @Override
            public void onPanelChanged(boolean isKeyboard) {
                voiceButton.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                emojiSwitch.setImageResource(R.drawable.bale_icon_emoji_normal);

                emojiPanel.setVisibility(View.GONE);

                if (isKeyboard) {
                    inputEdit.clearFocus();
                    bottomBar.setVisibility(View.VISIBLE);
                    panelLayout.setVisibility(View.VISIBLE);
                } else {
                    inputEdit.requestFocus();
                    bottomBar.setVisibility(View.INVISIBLE);
                }

                switchButton.setImageResource(R.drawable.sel_chat_foot_audio);
                switchButton.setTag("1");
            }
        });
    }

    /**
     * Below API 19 it asks for any openable content. From API 19 on it opens the image picker
     * instead. Both use request code 3.
     */
    public final void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (Build.VERSION.SDK_INT < 19) {
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 3);
    }

    /**
     * Pull-to-load-older handler. When a load is already running or history is exhausted, it ends
     * the spinner and shows the no-more toast. Otherwise the cursor is the oldest row with state
     * 0, the state postUserMessage gives a row once its server id is in place. Rows still sending
     * (1) or failed (2) hold local millisecond ids and are skipped. With no such row the cursor is
     * null, and loadMessageHistory treats that like the initial load.
     */
    @Override
    public void onLoadMore() {
        if (loadingMessages || !hasMoreMessages) {
            messageList.finishLoad(true, "");
            getLoadingDialog().showToast(getString(R.string.text_no_more));
            return;
        }
        loadingMessages = true;
        String searchId = null;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getState() == 0) {
                searchId = messages.get(i).getMsgId();
                break;
            }
        }
        loadMessageHistory("1", searchId);
    }

    /**
     * Only type 2 (image) is handled. It waits for qnConfig when that is not set yet, since
     * uploadMedia needs it to build the upload key.
     */
    public final void sendMediaMessage(final String fileAbsPath, final String msgFormType) {
        switch (msgFormType) {
            case "2":
                if (qnConfig == null) {
                    fetchQnConfig(new ConfigReadyCallback() {
                        @Override
                        public void onReady() {
                            uploadMedia(fileAbsPath, msgFormType, 0);
                        }
                    });
                } else {
                    uploadMedia(fileAbsPath, msgFormType, 0);
                }
                break;
        }
    }

    /**
     * type 1 sends the text itself. type 5 sends a quick-reply id, while the row shows the
     * matching question from the cached imReplyInfo. The row is added at once as an own message
     * (direction 0) in state 1. Its local id is the current time in milliseconds, which
     * postUserMessage uses to find the row again.
     */
    public final void sendTextMessage(String content, String type) {
        if (content.length() == 0) {
            return;
        }

        // Same 350-character limit that the input's text watcher enforces.
        if (content.length() > 350) {
            getLoadingDialog().showToast(R.string.text_excess_limit_350);
            return;
        }

        FreeMsgTVO sendForm = new FreeMsgTVO();
        String msgId = System.currentTimeMillis() + "";
        sendForm.setMsgId(msgId);
        if (type.equals("5")){
            DoctorImReplyCacheInfo cacheInfo = JsonUtils.fromJson(preferences.getString("imReplyInfo",""),DoctorImReplyCacheInfo.class);
            for (DoctorImReplyTVO reply : cacheInfo.getReply().getDoctorImReplyTVOs()){
                if (String.valueOf(reply.getId()).equals(content)){
                    sendForm.setMsgData(reply.getQuestion());
                    break;
                }
            }
        } else {
            sendForm.setMsgData(content);
        }
        sendForm.setCreateTime(System.currentTimeMillis());
        sendForm.setState(1);
        sendForm.setMsgType(type);
        sendForm.setDirection(0);
        messages.add(sendForm);
        messageAdapter.notifyDataSetChanged();

        postUserMessage(type, content, msgId);
    }

    /**
     * Adds a sending row that holds the local path (image) or CustomAudioMsg JSON with the path
     * and the length in seconds (audio), then uploads the file to Qiniu. Requires qnConfig to be
     * set.
     */
    public final void uploadMedia(String filePath, String msgFormType, long duration) {
        String imgExt = "jpg";
        String audioExt = "mp3";

        FreeMsgTVO sendForm = new FreeMsgTVO();
        String msgId = System.currentTimeMillis() + "";
        sendForm.setMsgId(msgId);

        if (StringUtils.isEqual(msgFormType, "2")) {
            sendForm.setMsgData(filePath);
        } else {
            CustomAudioMsg info = new CustomAudioMsg();
            info.setTimeLength(duration);
            info.setContent(filePath);
            sendForm.setMsgData(JsonUtils.toJson(info));
        }
        sendForm.setCreateTime(System.currentTimeMillis());
        sendForm.setState(1);
        sendForm.setMsgType(msgFormType);
        sendForm.setDirection(0);
        messages.add(sendForm);
        messageAdapter.notifyDataSetChanged();

        UploadManager uploadManager = new UploadManager();
        // Key = qnConfig path + file name + current millis + "." + extension.
        // FileUtils.getFileExtension is passed jpg for images and mp3 otherwise. For example, path
        // chat/, name u1, time 1234 and extension jpg give chat/u11234.jpg.
        String uploadName = qnConfig.getFilePath() + qnConfig.getFileName() + System.currentTimeMillis() + "." + FileUtils.getFileExtension(filePath, StringUtils.isEqual(msgFormType, "2") ? imgExt : audioExt);
        // The listener carries the local id, so the result updates this row. The final null passes
        // no upload options.
        uploadManager.put(filePath, uploadName, qnConfig.getToken(),
                new UploadCompleteListener(this, msgFormType, duration, msgId), null);

        KeyboardPanelUtils.hidePanel(panelLayout);
        KeyboardPanelUtils.hidePanel(panelLayout);
    }

    /**
     * Posts the uploaded URL (image) or audio JSON under the local id of the row that uploadMedia
     * created. UploadResultRunnable calls it.
     */
    public final void sendFileMessage(String content, String type, String messageId) {
        postUserMessage(type, content, messageId);
    }

    /**
     * Sends one message to the server and settles its row. On success with nobody assigned
     * (hasNoCustomer), a type 4 notice row from the other side (direction 1) is appended, except
     * for quick replies. The sent row then gets the server id, state 0 and the server time, and
     * the list scrolls to the end. A quick reply with nobody assigned reloads history. On failure
     * the row gets state 2, which the resend action and the back-press warning look for.
     */
    public final void postUserMessage(final String type, final String content, final String msgId) {
        UserSendDoctorReq req = new UserSendDoctorReq(type, content);
        new CachedRequest<UserSendDoctorRsp>(this, req) {
            @Override
            public void handleSuccess(UserSendDoctorRsp rsp) {
                super.handleSuccess(rsp);
                if (rsp.hasNoCustomer()) {
                    if (!type.equals("5")){
                        FreeMsgTVO notify = new FreeMsgTVO();
                        notify.setMsgData(StringUtils.isNotEmpty(rsp.getNotifyMsg()) ? rsp.getNotifyMsg() : FreeChatActivity.this.getString(R.string.im_free_not_assignment));
                        notify.setDirection(1);
                        notify.setState(0);
                        notify.setCreateTime(System.currentTimeMillis());
                        notify.setMsgType("4");
                        messages.add(notify);
                    }
                }
                // Searches from the end, because the row was appended last; a notice row added
                // just above does not share its id.
                int len = messages.size();
                for (int i = len; i > 0; i--) {
                    if (StringUtils.isEqual(messages.get(i - 1).getMsgId(), msgId)) {
                        messages.get(i - 1).setMsgId(rsp.getMsgId() + "");
                        messages.get(i - 1).setState(0);
                        messages.get(i - 1).setCreateTime(rsp.getCreateTime());
                        messageAdapter.notifyDataSetChanged();
                        break;
                    }
                }

                if (messageList.getCount() > 1) {
                    messageList.setSelection(messageList.getCount() - 1);
                }

                if (!scrollPending) {
                    registerIm();
                }

                // After a quick reply with nobody assigned, newer history is fetched, or a first
                // page when no cursor exists yet.
                if (type.equals("5") && rsp.hasNoCustomer()){
                    if (StringUtils.isNotEmpty(lastMsgId)) {
                        FreeChatActivity.this.loadMessageHistory("2", lastMsgId);
                    } else {
                        FreeChatActivity.this.loadMessageHistory("1", lastMsgId);
                    }
                }
            }

            @Override
            public void handleError(UserSendDoctorRsp rsp) {
                super.handleError(rsp);
                int len = messages.size();
                // Marking the row as failed (state 2) lets the adapter offer a resend through
                // actionHandler's case 3.
                for (int i = len; i > 0; i--) {
                    if (StringUtils.isEqual(messages.get(i - 1).getMsgId(), msgId)) {
                        messages.get(i - 1).setState(2);
                        messageAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                if (messageList.getCount() > 1) {
                    messageList.setSelection(messageList.getCount() - 1);
                }
            }
        }.setNormalPriority();
    }

    /**
     * Fetches a page of 20 messages. Query 1 with a cursor returns older messages, which are
     * prepended. Query 1 without a cursor, and query 2 (newer than lastMsgId), are appended.
     * Before merging, the page drops items equal to rows already present and is sorted by creation
     * time.
     */
    public final void loadMessageHistory(final String queryType, final String messageId) {
        FreeMsgLogReq req = new FreeMsgLogReq(queryType, messageId, 20);
        new CachedRequest<FreeMsgLogRsp>(this, req) {
            @Override
            public void handleError(FreeMsgLogRsp rsp) {
                // Error 10005 is not reported; it marks history as exhausted and clears the
                // hasFreeMsg flag. Every error path still tries to insert the quick-reply card and
                // ends the load spinner for query 1.
                if (rsp.getErrCode() != 10005) {
                    super.handleError(rsp);
                } else {
                    hasMoreMessages = false;
                    if (preferences.getBoolean("hasFreeMsg", false)) {
                        preferences.edit().putBoolean("hasFreeMsg", false).apply();
                    }
                }
                insertImReplyMessage();
                if (StringUtils.isEqual(queryType, "1")) {
                    messageList.finishLoad(true, "");
                }
                loadingMessages = false;
            }

            @Override
            public void handleSuccess(FreeMsgLogRsp rsp) {
                super.handleSuccess(rsp);
                // A successful load clears the stored hasFreeMsg flag.
                if (preferences.getBoolean("hasFreeMsg", false)) {
                    preferences.edit().putBoolean("hasFreeMsg", false).apply();
                }
                if (rsp != null && rsp.getMsgs() != null && rsp.getMsgs().size() > 0) {
                    // lastMsgId moves only for newer or initial loads, so loading older pages
                    // never moves the cursor used for newer messages.
                    if (StringUtils.isEqual(queryType, "2") || messageId == null) {
                        lastMsgId = rsp.getMsgs().get(rsp.getMsgs().size() - 1).getMsgId();
                    }
                    // removeAll relies on FreeMsgTVO equality to drop messages that are already in
                    // the list.
                    rsp.getMsgs().removeAll(messages);
                    Collections.sort(rsp.getMsgs(), new Comparator<FreeMsgTVO>() {
                        @Override
                        public int compare(FreeMsgTVO o1, FreeMsgTVO o2) {
                            // Ascending by creation time, so the oldest message comes first in
                            // each page.
                            return (o1.getCreateTime() - o2.getCreateTime() > 0) ? 1 : -1;
                        }
                    });
                    if (StringUtils.isEqual(queryType, "1") && messageId != null) {
                        List<FreeMsgTVO> tempMessages = new ArrayList<FreeMsgTVO>();
                        tempMessages.addAll(rsp.getMsgs());
                        tempMessages.addAll(messages);
                        messages.clear();
                        messages.addAll(tempMessages);
                    } else {
                        messages.addAll(rsp.getMsgs());
                    }
                    // A short history page (under the page size of 20) means history is exhausted.
                    if (StringUtils.isEqual(queryType, "1") && rsp.getMsgs().size() < 20) {
                        hasMoreMessages = false;
                        insertImReplyMessage();
                    }
                    if (StringUtils.isEqual(queryType, "1")) {
                        messageList.finishLoad(true, ""); // for loading more
                    }
                }
                messageAdapter.notifyDataSetChanged();

                // After loading older messages, the list selects the row whose index equals the
                // page size, which is the row that was first before the prepend. For example, 20
                // older rows put the old first row at index 20. Otherwise the list jumps to the
                // last row.
                if (messageList.getCount() > 1 && rsp != null && rsp.getMsgs() != null && rsp.getMsgs().size() > 0) {
                    if (loadingMessages) {
                        messageList.setSelection(20 != rsp.getMsgs().size() ? rsp.getMsgs().size() : 20);
                        messageList.onSuccess();
                    } else {
                        messageList.setSelection(messageList.getCount() - 1);
                    }
                }
                loadingMessages = false;
            }
        }.setNormalPriority();
    }

    /**
     * Resolves a picker result to a file path through the MediaStore DATA column. If the result
     * has no URI, the bitmap in the data extra is first inserted into the media store to get one.
     * Any failure during the query is logged and yields null, and the cursor is closed whenever it
     * was opened.
     */
    public final String getImagePathFromIntent(Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            uri = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), photo, null, null));
        }
        ContentResolver resolver = getContentResolver();
        String[] projection = new String[1];
        projection[0] = MediaStore.Images.Media.DATA;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, null, null, null);
            int picColumnIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(picColumnIdx);
            return path;
        } catch (Exception e) {
            Log.e(TAG, "FOR_SELECT_PHOTO Exception:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Caches the upload config and then runs the callback if one was given. Only a successful
     * response runs the callback; a null callback just refreshes qnConfig.
     */
    public final void fetchQnConfig(final ConfigReadyCallback onConfigReady) {
        GetQNConfigReq req = new GetQNConfigReq();
        new CachedRequest<GetQNConfigRsp>(this, req) {
            @Override
            public void handleSuccess(GetQNConfigRsp rsp) {
                super.handleSuccess(rsp);
                qnConfig = rsp;
                if (onConfigReady != null) {
                    onConfigReady.onReady();
                }
            }
        }.setNormalPriority();
    }

    /**
     * One-shot continuation that sendMediaMessage and the voice paths use to start an upload once
     * qnConfig is set.
     */
    public interface ConfigReadyCallback {
        void onReady();
    }
}
