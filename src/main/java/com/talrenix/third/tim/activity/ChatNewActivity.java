/*
 * Runs a single chat screen for the Tencent IM SDK, either one-to-one or group, picked from the
 * launching intent. Sending goes through a few paths: typed text becomes a JSON custom element,
 * while photos, files, voice clips and videos come back through onActivityResult or the voice
 * button and become image, file, sound or video elements. Each send and each incoming message ends
 * in loadMessages, which re-fetches the newest num messages and rebuilds the shared
 * messageEntities list that the adapter draws. Input state (text, voice, emoji panel, function
 * panel) is kept by toggling view visibility and the switch button's "1"/"2" tag.
 */
package com.talrenix.third.tim.activity;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AbsListView;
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
import com.talrenix.qianshanjy.model.CustomMsg;
import com.talrenix.qianshanjy.model.CustomMsgContent;
import com.talrenix.qianshanjy.model.CustomMsgData;
import com.talrenix.qianshanjy.req.GetQNConfigReq;
import com.talrenix.qianshanjy.req.ImSendMsgReq;
import com.talrenix.qianshanjy.rsp.GetQNConfigRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.view.ChronometerLastTime;
import com.talrenix.qianshanjy.ui.view.EmojiEditText;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.talrenix.qianshanjy.ui.view.PagerIndicator;
import com.talrenix.third.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.talrenix.third.tim.adapter.ChatMsgListAdapter;
import com.talrenix.third.tim.adapter.EmojiAdapter;
import com.talrenix.third.tim.entry.ChatEntity;
import com.google.gson.reflect.TypeToken;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFileElem;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSnapshot;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;
import com.tencent.TIMVideo;
import com.tencent.TIMVideoElem;

import app.avim.AvCallManager;
import app.avim.ChannelRouter;
import app.avim.EmojiManager;
import app.avim.ImContactCache;
import app.avim.StoragePaths;

import app.dialog2.BaseDialog;
import app.dialog2.CameraLauncher;
import app.dialog2.MessageDialog;

import app.request.CachedRequest;

import app.ui.ListLoadListener;

import app.util.AndroidUtils;
import util.JsonUtils;
import util.StringUtils;

import pager.ViewPagerAdapter;

import keyboard.KeyboardPanelUtils;
import keyboard.KeyboardUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Chat screen and pull-to-load listener for the message list; bindViews must set up conversation,
 * adapter and messageEntities before any load or send can do anything.
 */
public class ChatNewActivity extends BaseActivity implements View.OnClickListener, ListView.OnLoadMoreListener {
    
    public static final String TAG = ChatNewActivity.class.getSimpleName();
    /**
     * Created in startRecording only when null, and released and set back to null whenever a clip
     * ends, so each press of the voice button gets a new recorder.
     */
    public MediaRecorder recorder = null;
    public RelativeLayout recordLayout;
    public ImageView recordVolume;
    public ChronometerLastTime recordTimer;
    public TextView voiceHint;
    /**
     * Holds the recording start time in milliseconds until finishRecording turns it into the clip
     * length in whole seconds, the value later given to the sound element.
     */
    public long recordTime;
    public ViewPager viewPager;
    public PagerIndicator pageIndicator;
    public ArrayList<View> emojiViews;
    public List<List<String>> emojiGroups;
    public List<EmojiAdapter> emojiAdapters;
    /**
     * Index of the emoji page now shown, updated by the pager listener and used to pick which
     * page's adapter a grid click reads from.
     */
    public int emojiPage = 0;
    
    public KPSwitchPanelLinearLayout keyboardPanel;
    public LinearLayout emojiPanel;
    public Button captureButton;
    public Button photoButton;
    public Button fileButton;
    public Button videoButton;
    public ImageView emojiButton;
    public ImageView switchButton;
    public EditText inputEdit;
    public TextView sendButton;
    public ImageView actionIcon;
    public ListView messageList;
    public ChatMsgListAdapter adapter;
    /**
     * Values for the "chatType" intent extra; anything other than CHAT_TYPE_C2C is treated as a
     * group chat in bindViews.
     */
    public static int CHAT_TYPE_C2C = 0;
    public static int CHAT_TYPE_GROUP = 1;
    /**
     * Image level passed to TIMImageElem.setLevel: 0 when the preview screen returns pic_org as
     * true, otherwise 1.
     */
    public int quality = 1;
    /**
     * Output path picked in capturePhoto before the camera starts; onActivityResult reads it back
     * for request code 2.
     */
    public String photoPath;
    /**
     * The same list object is handed to the adapter, so loadMessages clears and refills it in
     * place and then notifies the adapter.
     */
    public List<Object> messageEntities;
    public String chatId;
    public int chatType;
    public TIMConversation conversation;
    public String groupName;
    public boolean isLoading = false;
    public boolean hasMore = true;
    /**
     * Size of the message window fetched from the conversation; it starts at 20 and each
     * onLoadMore adds 20, so the whole window is fetched again rather than only the older page.
     */
    public int num = 20;
    /**
     * Stays true until the first load-more, so an initial fetch that returns fewer than num
     * messages does not clear hasMore.
     */
    public boolean first = true;
    public File file;
    public Drawable[] recordVolumes;
    /**
     * Polls every 200 ms while recording and divides the recorder's peak amplitude by 2304 to pick
     * one of the fifteen volume images; for example an amplitude of 11520 gives 11520 / 2304 = 5,
     * the sixth image.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Map the current amplitude onto one of the volume images, then poll again
            recordVolume.setImageDrawable(recordVolumes[recorder.getMaxAmplitude() / 2304]);
            handler.sendEmptyMessageDelayed(0, 200);
        }
    };
    public GetQNConfigRsp qnConfig;
    public LinearLayout functionLayout;
    /**
     * Row position passed in by the caller and returned unchanged in the result of onBack.
     */
    public int itemPos;
    
    /**
     * Registered through AvCallManager in registerMessageListener and removed in onDestroy. Only
     * messages whose conversation peer equals chatId count; a group tip that changes group info
     * also updates the title. The whole window is reloaded once for each matching message, and
     * returning false leaves the messages to any other listeners.
     */
    public TIMMessageListener listener = new TIMMessageListener() {
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage msg : msgs) {
                Log.d(TAG, "new messge listnener:" + msgs.size() + "");
                if (StringUtils.isNotEmpty(chatId) && chatId.equals(msg.getConversation().getPeer())) {
                    for (int i = 0; i < msg.getElementCount(); i++) {
                        TIMElem elem = msg.getElement(i);
                        if (elem.getType() == TIMElemType.GroupTips) {
                            TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
                            if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
                                groupName = tipsElem.getGroupName();
                                getTitleBar().setTitle(groupName);
                            }
                        }
                    }
                    loadMessages();
                }
            }
            return false;
        }
    };
    
    /**
     * Message handler given to the adapter: what 1 copies the row at arg1, what 5 sends the
     * "textContent" string from the bundle as text, and what 3 sends the row's existing TIMMessage
     * again.
     */
    public Handler messageHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1: {
                    TIMElem elem = ((ChatEntity) messageEntities.get(msg.arg1)).getElem();
                    if (elem == null) return;
                    // Copyable custom elements are parsed with the same CustomMsgData<CustomMsg>
                    // JSON shape that sendText writes, and only the inner content is copied; rows
                    // that cannot be copied put a placeholder string on the clipboard instead.
                    if (ChatMsgListAdapter.canCopy((ChatEntity) messageEntities.get(msg.arg1))) {
                        if (elem.getType() == TIMElemType.Custom) {
                            CustomMsgData<CustomMsg> customMsgData = (CustomMsgData<CustomMsg>) JsonUtils.fromJson(new String(((TIMCustomElem) elem).getData()), new TypeToken<CustomMsgData<CustomMsg>>() {
                            }.getType());
                            AndroidUtils.copyToClipboard(customMsgData.getData().getContent(), ChatNewActivity.this);
                        }else if (elem.getType() == TIMElemType.Text) {
                            AndroidUtils.copyToClipboard(((TIMTextElem) elem).getText(), ChatNewActivity.this);
                        }
                    }else {
                        AndroidUtils.copyToClipboard(getString(R.string.undefined_message),ChatNewActivity.this);
                    }
                }
                    break;
                case 5:{
                    String session = msg.getData().getString("textContent");
                    sendText(session);
                }
                    break;
                case 3:{
                    TIMMessage message = ((ChatEntity) messageEntities.get(msg.arg1)).getMessage();
                    ChatNewActivity.this.sendMessage(message);
                }
                    break;
            }
        }
    };
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "WL_DEBUG onActivityResult requestCode " + requestCode);
        if (resultCode == RESULT_OK) {
            // The camera writes to photoPath, so the file is checked on disk before it goes to the
            // preview screen, which comes back as request 4.
            if (requestCode == 2) {
                if (photoPath == null || photoPath.length() == 0) {
                    Log.e(TAG, "mStrPhotoPath null");
                } else {
                    final File file = new File(photoPath);
                    if (!file.exists()) {
                        Log.e(TAG, "mStrPhotoPath file not exists");
                    } else {
                        Intent intent = new Intent(this, PhotoPreviewActivity.class);
                        intent.putExtra("photo_url", photoPath);
                        startActivityForResult(intent, 4);
                    }
                }
            } else if (requestCode == 4) {
                if (data != null) {
                    // The preview screen returns the chosen path as "filePath" and whether to send
                    // the original as "pic_org"; that flag sets the image level before the panel
                    // is hidden and the image is sent.
                    final boolean original = data.getBooleanExtra("pic_org", false);
                    Log.d(TAG, "pic org:" + original + ":" + data.getStringExtra("filePath"));
                    final String path = data.getStringExtra("filePath");
                    if (path == null) {
                        return;
                    }
                    quality = original ? 0 : 1;
                    KeyboardPanelUtils.hidePanel(keyboardPanel);
                    sendMediaFile(path, TIMElemType.Image);
                }
            } else if (requestCode == 1) {
                // This local variable hides the field, so a gallery pick leaves the field set by
                // capturePhoto as it was.
                String photoPath = getPhotoPath(data);
                if (photoPath != null) {
                    Intent intent1 = new Intent(this, PhotoPreviewActivity.class);
                    intent1.putExtra("photo_url", photoPath);
                    startActivityForResult(intent1, 4);
                }
            } else if (requestCode == 3) {
                String path = null;
                ContentResolver resolver = getContentResolver();
                Uri uri = data.getData();
                // A content URI is turned into a filesystem path through the "_data" column, and a
                // file URI uses its path directly; any other scheme leaves path null and the send
                // is skipped.
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    String[] projection = {"_data"};
                    Cursor cursor = null;
                    try {
                        cursor = resolver.query(uri, projection, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow("_data");
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(column_index);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if ("file".equalsIgnoreCase(uri.getScheme())) path = uri.getPath();
                
                if (path != null) {
                    Log.d(TAG, "ready send file:" + path);
                    sendMediaFile(path, TIMElemType.File);
                } else {
                    Log.e(TAG, "file name null");
                }
            }
        }
        if (requestCode == 5) {
            if (data == null) return;
            int pos = data.getIntExtra("item", -1);
            // Rows are fetched by the "item" index the menu returns, which defaults to -1 when
            // missing; a null entity ends the handling here.
            ChatEntity entity = (ChatEntity) adapter.getItem(pos);
            if (entity == null) {
                Log.e(TAG, "get msg null:" + pos);
                return;
            }
            // Result 1 copies the row's text, result 2 deletes it, and result 3 sends it again.
            if (resultCode == 1) {
                Log.d(TAG, "copy msg:" + pos);
                TIMTextElem textElem = (TIMTextElem) entity.getElem();
                if (textElem != null) {
                    Log.d(TAG, "get msg:" + textElem.getText());
                    AndroidUtils.copyToClipboard(textElem.getText(), this);
                }
                adapter.notifyDataSetChanged();
            } else if (resultCode == 2) {
                TIMMessage msg = entity.getMessage();
                // The row leaves messageEntities only when the SDK reports that the message was
                // removed; the selection then moves to the row before it, so for pos 7 row 6 stays
                // in view.
                if (msg.remove()) {
                    messageEntities.remove(pos);
                    Log.d(TAG, "delete msg succ:" + msg.getSender() + ":" + msg.getMsgId());
                } else {
                    Log.e(TAG, "delete msg error:" + msg.getSender() + ":" + msg.getMsgId());
                }
                adapter.notifyDataSetChanged();
                messageList.requestFocusFromTouch();
                messageList.setSelection(pos - 1);
                Log.d(TAG, "delete msg:" + pos);
            } else if (resultCode == 3) {
                sendMessage(entity.getMessage());
            }
        } else if (requestCode == 6) {
            if (data == null) return;
            int pos = data.getIntExtra("item", -1);
            ChatEntity entity = (ChatEntity) adapter.getItem(pos);
            // Same delete and resend actions as request 5, plus result 4, which downloads the
            // row's file element; result 1 does nothing here.
            if (resultCode == 1) {
                return;
            } else if (resultCode == 2) {
                TIMMessage msg = entity.getMessage();
                if (msg.remove()) {
                    messageEntities.remove(pos);
                    Log.d(TAG, "delete msg succ:" + msg.getSender() + ":" + msg.getMsgId());
                } else {
                    Log.e(TAG, "delete msg error:" + msg.getSender() + ":" + msg.getMsgId());
                }
                adapter.notifyDataSetChanged();
                messageList.requestFocusFromTouch();
                messageList.setSelection(pos - 1);
                Log.d(TAG, "delete msg:" + pos);
            } else if (resultCode == 3) {
                sendMessage(entity.getMessage());
            } else if (resultCode == 4) {
                TIMFileElem fileElem = (TIMFileElem) entity.getElem();
                downloadFile(fileElem);
            }
        } else if (requestCode == 7) {
            // Any return from request 7 triggers a full reload of the message window.
            loadMessages();
        } else if (requestCode == 8) {
            // The video recorder signals success with result code 1 and passes the video details
            // as extras, which sendVideo reads.
            if (resultCode == 1) {
                if (data == null) return;
                sendVideo(data);
            }
        }
    }
    
    public void onBack(View view){
        Log.d(TAG, "finish:" + chatId);
        // Returns the itemPos received at launch so the caller can tell which entry this chat came
        // from.
        setResult(RESULT_CANCELED, new Intent().putExtra("itemPos", itemPos));
        finish();
    }
    
    @Override
    public void onBackPressed() {
        // Back first closes an open panel and puts the switch button back in state "1"; only when
        // the panel is hidden does it leave the screen.
        if (keyboardPanel.getVisibility() == View.VISIBLE) {
            switchButton.setImageResource(R.drawable.icon_btn_audio);
            switchButton.setTag("1");
            KeyboardPanelUtils.hidePanel(keyboardPanel);
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Every click but one on the input hides the send button first; the branches below show it
        // again only when the input holds text.
        if (id != R.id.chat_edittext1) sendButton.setVisibility(View.GONE);
        // The switch button's tag records its state: "1" means the function panel is closed, so a
        // click opens it and changes the tag to "2"; "2" means it is open, so a click goes back to
        // the keyboard and resets the tag to "1".
        if (id == R.id.kbs_tools_audio) {
            if (view.getTag().equals("1")) {
                view.setTag("2");
                keyboardPanel.setVisibility(View.VISIBLE);
                inputEdit.clearFocus();
                AndroidUtils.hideSoftInput(this, view);
                
                if (functionLayout.getVisibility() == View.GONE) functionLayout.setVisibility(View.VISIBLE);
                
                emojiPanel.setVisibility(View.GONE);
                switchButton.setImageResource(R.drawable.icon_keyboard);
                
                inputEdit.setVisibility(View.VISIBLE);
                voiceHint.setVisibility(View.GONE);
                
                if (StringUtils.isEmpty(inputEdit.getText().toString())) {
                    actionIcon.setImageResource(R.drawable.icon_add_black);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                    emojiButton.setVisibility(View.GONE);
                }
            } else {
                view.setTag("1");
                voiceHint.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                AndroidUtils.showSoftInput(this, inputEdit);
                actionIcon.setImageResource(R.drawable.icon_add_black);
                switchButton.setImageResource(R.drawable.icon_btn_audio);
                if (StringUtils.isEmpty(inputEdit.getText().toString())) {
                    actionIcon.setImageResource(R.drawable.icon_add_black);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                    emojiButton.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.action_icon) {
            functionLayout.setVisibility(View.GONE);
            KeyboardPanelUtils.hidePanel(keyboardPanel);
            
            if (voiceHint.getVisibility() == View.GONE) {
                voiceHint.setVisibility(View.VISIBLE);
                actionIcon.setImageResource(R.drawable.icon_keyboard);
                inputEdit.setVisibility(View.GONE);
                inputEdit.clearFocus();
                sendButton.setVisibility(View.GONE);
                emojiButton.setVisibility(View.VISIBLE);
            } else {
                voiceHint.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                AndroidUtils.showSoftInput(this, inputEdit);
                actionIcon.setImageResource(R.drawable.icon_add_black);
                if (StringUtils.isNotEmpty(inputEdit.getText().toString())) {
                    sendButton.setVisibility(View.VISIBLE);
                    emojiButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    emojiButton.setVisibility(View.VISIBLE);
                }
            }
            
            emojiPanel.setVisibility(View.GONE);
            switchButton.setImageResource(R.drawable.icon_btn_audio);
            switchButton.setTag("1");
            
        } else if (id == R.id.send) {
            actionIcon.setImageResource(R.drawable.icon_add_black);
            emojiPanel.setVisibility(View.GONE);
            // The input is cleared after sendText has taken its contents, including text that
            // sendText rejects for length.
            sendText(inputEdit.getText().toString());
            inputEdit.setText("");
        } else if (id == R.id.kbs_tools_photo) {
            capturePhoto();
        } else if (id == R.id.stroke_photo) {
            pickImage();
        } else if (id == R.id.stroke_file) {
            pickFile();
        }else if (id == R.id.video) {
            openVideoRecorder();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the notification for the channel code before switching channels, so a
        // notification for this chat does not stay after the screen opens.
        notificationManager.cancel(ChannelRouter.getChannelCode(false));
        ChannelRouter.switchChannel(false);
        // Starts the config request with no callback and fetches the message window; loadMessages
        // returns early if no conversation has been set yet.
        loadQnConfig(null);
        loadMessages();
        getTitleBar().setTitle(getString(R.string.im_dialogue));
    }
    
    
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy:" + chatId);
        // Removes the listener added by registerMessageListener, so later messages no longer reach
        // this finished screen.
        AvCallManager.getInstance(this).removeMessageListener(listener);
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The adapter keeps a static player for voice clips; it is stopped and released when the
        // screen pauses so playback does not go on in the background.
        if (null != ChatMsgListAdapter.mediaPlayer) {
            ChatMsgListAdapter.mediaPlayer.stop();
            ChatMsgListAdapter.mediaPlayer.release();
            ChatMsgListAdapter.mediaPlayer = null;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // A group chat takes its title from the cached group info whenever that cache holds
        // chatId, so a rename made on another screen shows on return.
        if (chatType == CHAT_TYPE_GROUP && ImContactCache.getInstance().getGroupInfoMap().containsKey(chatId)) {
            getTitleBar().setTitle(ImContactCache.getInstance().getGroupInfoMap().get(chatId).getName());
        }
    }
    
    public final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }
    
    public final void capturePhoto() {
        // Capture needs mounted external storage; otherwise only a message is shown.
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                File fileDir = new File(StoragePaths.imageDir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                // The image file name is the image directory plus the timestamp from
                // buildTimestamp, so each capture gets its own file.
                photoPath = StoragePaths.imageDir + buildTimestamp() + ".jgp";
                Log.d(TAG, "pic file path:" + photoPath);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraLauncher.contentUri(this, new File(photoPath)));
                // The write-permission flag lets the camera app write through the content URI made
                // for photoPath.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, 2);
            } catch (Exception e) {
                getLoadingDialog().showMessage("启动摄像头失败：");
            }
        } else {
            getLoadingDialog().showMessage("sd卡不存在");
        }
    }
    
    public final void startRecording() {
        adapter.stopPlayback();
        try {
            File file = new File("record_tmp.mp3");
            if (file.exists()) {
                Log.d(TAG, "file exist");
                file.delete();
            }
            // The clip goes to a new temp file stored in the file field, which the countdown and
            // release handlers later pass to sendMediaFile.
            this.file = File.createTempFile("record_tmp", ".mp3");
            if (recorder == null) {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setOutputFile(this.file.getAbsolutePath());
                // The AAC encoder is set only on SDK level 10 and above; on older levels the
                // encoder is left unset.
                if (Build.VERSION.SDK_INT >= 10) {
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                }
                recorder.setPreviewDisplay(null);
                recorder.prepare();
            }
            recordTime = System.currentTimeMillis();
            // If the recorder reports an error, the volume polling stops, the recording is
            // finished, and a message is shown.
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    handler.removeCallbacksAndMessages(null);
                    finishRecording();
                    getLoadingDialog().showMessage("录音发生错误。");
                }
            });
            // Any exception while preparing or starting is only logged, so the touch handler still
            // shows the recording overlay.
            recorder.start();
            
        } catch (IOException e) {
            Log.e(TAG, "start record error" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "start record error2" + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Returns true only when the clip lasted at least one second. For example 3450 ms passes and
     * recordTime becomes 3 seconds, while 800 ms shows a too-short message and returns false. A
     * failed stop releases the recorder and returns false.
     */
    public final boolean finishRecording() {
        if (recorder != null) {
            // The error listener is removed before stop so a failing stop does not run the error
            // path and call finishRecording again.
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
        // This runs even when no recorder existed, in which case the elapsed time is measured from
        // the last recordTime value.
        recordTime = System.currentTimeMillis() - recordTime;
        if (recordTime < 1000) {
            getLoadingDialog().showMessage("录音时间太短！");
            return false;
        }
        Log.d(TAG, "time:" + SystemClock.elapsedRealtime());
        recordTime /= 1000;
        return true;
    }
    
    public final void openVideoRecorder() {
        Intent intent = new Intent(this, NewVideoAcitivty.class);
        startActivityForResult(intent, 8);
    }
    
    @Override
    public void onLoadMore() {
        if (!isLoading && hasMore) {
            first = false;
            isLoading = true;
            num = num + 20;
            Log.d(TAG, "num:" + num);
            loadMessages();
        } else {
            messageList.setLoadComplete(true, "");
            getLoadingDialog().showMessage(getString(R.string.no_more));
        }
    }
    
    @Override
    public void bindViews() {
        // Reads the launch extras: itemPos is returned in onBack, and a non-empty "title" sets the
        // title bar at once.
        itemPos = getIntent().getIntExtra("itemPos",0);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isNotEmpty(title)){
            getTitleBar().setTitle(title);
        }
        messageList = (ListView) findViewById(R.id.msg_listView);
        messageList.setLoadListeners(new ListLoadListener(this), this);
        switchButton = (ImageView) findViewById(R.id.kbs_tools_audio);
        switchButton.setOnClickListener(this);
        emojiButton = (ImageView) findViewById(R.id.kbs_tools_emoj);
        inputEdit = (EmojiEditText) findViewById(R.id.chat_edittext1);
        inputEdit.setOnClickListener(this);
        // Focusing the input always switches to text mode: panels close, the switch button goes
        // back to state "1", and the send button shows only when there is text.
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputEdit.setVisibility(View.VISIBLE);
                    inputEdit.requestFocus();
                    voiceHint.setVisibility(View.GONE);
                    functionLayout.setVisibility(View.GONE);
                    emojiPanel.setVisibility(View.GONE);
                    switchButton.setImageResource(R.drawable.icon_btn_audio);
                    switchButton.setTag("1");
                    if (StringUtils.isEmpty(inputEdit.getText().toString())) {
                        actionIcon.setImageResource(R.drawable.icon_add_black);
                    } else {
                        sendButton.setVisibility(View.VISIBLE);
                        emojiButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        sendButton = (TextView) findViewById(R.id.send);
        sendButton.setOnClickListener(this);
        actionIcon = (ImageView) findViewById(R.id.action_icon);
        actionIcon.setOnClickListener(this);
        voiceHint = (TextView) findViewById(R.id.voice_text);
        keyboardPanel = (KPSwitchPanelLinearLayout) findViewById(R.id.keyboardPanel);
        emojiPanel = (LinearLayout) findViewById(R.id.keyboardPanel2);
        photoButton = (Button) findViewById(R.id.stroke_photo);
        photoButton.setOnClickListener(this);
        captureButton = (Button) findViewById(R.id.kbs_tools_photo);
        captureButton.setOnClickListener(this);
        fileButton = (Button) findViewById(R.id.stroke_file);
        fileButton.setOnClickListener(this);
        videoButton = (Button) findViewById(R.id.video);
        videoButton.setOnClickListener(this);
        recordLayout = (RelativeLayout) findViewById(R.id.record_layout);
        recordVolume = (ImageView) findViewById(R.id.record_volume);
        
        recordTimer = (ChronometerLastTime) findViewById(R.id.record_timer);
        recordTimer.setFormat(getString(R.string.chatrecord_timer));
        recordTimer.setDefaultString(getString(R.string.send_cancel));
        recordTimer.setCountdown(60, 9);
        recordTimer.setOnChronometerTickListener(new ChronometerLastTime.OnChronometerTickListener() {
            @Override
            public void onTick(ChronometerLastTime chronometer) {
                
            }
            
            // When the countdown runs out the clip is finished and sent just as on release,
            // provided it lasted at least one second.
            @Override
            public void onCountdownFinished() {
                voiceHint.setBackgroundResource(R.drawable.selector_chatvoicehint);
                recordLayout.setVisibility(View.GONE);
                handler.removeCallbacksAndMessages(null);
                if (!finishRecording()) {
                    Log.d(TAG, "recording ret false");
                    return;
                }
                sendMediaFile(file.getAbsolutePath(), TIMElemType.Sound);
            }
        });
        // Fifteen volume images, indexes 0 to 14, which the amplitude handler picks by dividing
        // the amplitude by 2304.
        recordVolumes = new Drawable[]{getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04),
                getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06),
                getResources().getDrawable(R.drawable.record_animate_07),
                getResources().getDrawable(R.drawable.record_animate_08),
                getResources().getDrawable(R.drawable.record_animate_09),
                getResources().getDrawable(R.drawable.record_animate_10),
                getResources().getDrawable(R.drawable.record_animate_11),
                getResources().getDrawable(R.drawable.record_animate_12),
                getResources().getDrawable(R.drawable.record_animate_13),
                getResources().getDrawable(R.drawable.record_animate_14),
                getResources().getDrawable(R.drawable.record_animate_15)};
        functionLayout = (LinearLayout) findViewById(R.id.function_layout);
        
        // The soft keyboard starts hidden, whatever the input's focus when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        chatType = getIntent().getIntExtra("chatType", CHAT_TYPE_C2C);
        // One-to-one chats are keyed by the "userName" extra and group chats by "groupID"; either
        // value becomes chatId, which the message listener matches against each message's peer.
        if (chatType == CHAT_TYPE_C2C) {
            chatId = getIntent().getStringExtra("userName");
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatId);
        } else {
            chatId = getIntent().getStringExtra("groupID");
            groupName = getIntent().getStringExtra("groupName");
            conversation = TIMManager.getInstance().getConversation(
                    TIMConversationType.Group,
                    chatId);
            Log.d(TAG, "group chat, id:" + groupName + ":" + chatId + ":" + conversation);
            getTitleBar().setTitle(groupName);
            
        }
        messageEntities = new ArrayList<Object>();
        // The adapter gets twelve view holder classes: left and right pairs for text, image, file,
        // sound and video, plus one for group rows and one for custom rows.
        Class<?>[] viewHolders = new Class[]{ChatMsgListAdapter.TextRightViewHold.class,
                ChatMsgListAdapter.TextLeftViewHold.class,
                ChatMsgListAdapter.ImageRightViewHold.class,
                ChatMsgListAdapter.ImageLeftViewHold.class,
                ChatMsgListAdapter.FileRightViewHold.class,
                ChatMsgListAdapter.FileLeftViewHold.class,
                ChatMsgListAdapter.SoundRightViewHold.class,
                ChatMsgListAdapter.SoundLeftViewHold.class,
                ChatMsgListAdapter.GroupViewHold.class,
                ChatMsgListAdapter.VideoRightViewHold.class,
                ChatMsgListAdapter.VideoLeftViewHold.class,
                ChatMsgListAdapter.CustomViewHold.class};
        // The adapter receives messageHandler, through which its rows ask for copy (what 1),
        // resend (what 3) and send text (what 5).
        adapter = new ChatMsgListAdapter(this, messageEntities, viewHolders, null, messageHandler);
        messageList.setAdapter(adapter);
        if (messageList.getCount() > 1) messageList.setSelection(messageList.getCount() - 1);
        registerMessageListener();
        initEmojiViews();
        
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button and the emoji button swap as the input goes between empty and
                // non-empty.
                if (!TextUtils.isEmpty(s)) {
                    emojiButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    emojiButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than 350 characters is cut back to 350 and a hint is shown; sendText
                // checks the same limit.
                if (s.length() > 350) {
                    getLoadingDialog().showMessage(R.string.max_text_length_hint);
                    s.delete(350, s.length());
                }
            }
        });
        voiceHint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing starts the recorder, the overlay, the countdown timer and 200 ms volume
                // polling; moving above the button's top edge (y < 0) changes the hint to cancel.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        recordVolume.setImageDrawable(recordVolumes[0]);
                        recordLayout.setVisibility(View.VISIBLE);
                        recordTimer.setDefaultString(getString(R.string.confirm_send_voice_clip));
                        recordTimer.setBase(SystemClock.elapsedRealtime());
                        recordTimer.start();
                        handler.sendEmptyMessageDelayed(0, 200);
                        voiceHint.setBackgroundResource(R.drawable.bg_chatvoicehint_ontouched);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging above the button switches to "release to cancel"
                        if (event.getY() < 0) {
                            recordTimer.setDefaultString(getString(R.string.send_cancel));
                        } else {
                            recordTimer.setDefaultString(getString(R.string.confirm_send_voice_clip));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release only acts while the overlay is showing; if the countdown already
                        // finished and hid it, releasing does nothing more.
                        if (recordLayout.getVisibility() == View.VISIBLE) {
                            voiceHint.setBackgroundResource(R.drawable.selector_chatvoicehint);
                            recordLayout.setVisibility(View.GONE);
                            handler.removeCallbacksAndMessages(null);
                            recordTimer.stop();
                            // Only a release inside or below the button sends the clip. Releasing
                            // above the top edge drops the recording and releases the recorder.
                            if (event.getY() > 0) {
                                Log.d(TAG, "stop record");
                                if (!finishRecording()) {
                                    Log.d(TAG, "recording ret false");
                                    return true;
                                }
                                sendMediaFile(file.getAbsolutePath(), TIMElemType.Sound);
                            } else if (recorder != null) {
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
                    
                }
                // Returning true consumes every event in the gesture, so the hint view receives
                // the move and up events.
                return true;
            }
        });
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list closes the emoji and function panels; returning false lets the
                // list still scroll and handle the touch.
                emojiPanel.setVisibility(View.GONE);
                switchButton.setImageResource(R.drawable.selector_sendmsg);
                switchButton.setTag("1");
                KeyboardPanelUtils.hidePanel(keyboardPanel);
                return false;
            }
        });
        
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            
            }
        });
        
        initKeyboard();
        // On forced logout a dialog is shown, and dismissing it runs logoutAndRestart; an expired
        // signature is ignored here.
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                BaseDialog dialog = new MessageDialog(ChatNewActivity.this, R.string.accout_exists) {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        logoutAndRestart();
                    }
                };
                dialog.addButton(R.string.ok);
                dialog.show();
            }
            
            @Override
            public void onUserSigExpired() {
            }
        });
    }
    
    public final void initEmojiViews() {
        emojiGroups = EmojiManager.getInstance().groups;
        viewPager = (ViewPager) findViewById(R.id.vp_contains);
        pageIndicator = (PagerIndicator) findViewById(R.id.indicator_view);
        emojiViews = new ArrayList<>();
        emojiAdapters = new ArrayList<>();
        GridView gridView;
        // Each emoji group becomes one seven-column grid page with its own adapter, kept in the
        // same order as the pager pages so emojiPage can index emojiAdapters.
        for (int i = 0; i < emojiGroups.size(); i++) {
            gridView = new GridView(getBaseContext());
            EmojiAdapter adapter = new EmojiAdapter(getBaseContext(), emojiGroups.get(i));
            gridView.setAdapter(adapter);
            emojiAdapters.add(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String emojiName = (String) emojiAdapters.get(emojiPage).getItem(position);
                    // The delete cell sends a DEL key press to the input, removing one character
                    // or span; any other name is appended as an emoji span and ignored if
                    // EmojiManager has no span for it.
                    if (emojiName.equals("EMOJI_DELETE_NAME")) {
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL);
                        inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    } else {
                        SpannableString spannableString = EmojiManager.getInstance().getSpannable(getBaseContext(), emojiName);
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
            gridView.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp_22));
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            
            emojiViews.add(gridView);
        }
        viewPager.setAdapter(new ViewPagerAdapter(emojiViews));
        
        pageIndicator.setPageCount(emojiViews.size());
        viewPager.setCurrentItem(0);
        
        // The selected page updates emojiPage for grid clicks, and scroll offsets are passed on to
        // the page indicator.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                emojiPage = position;
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                if (pageIndicator != null) {
                    pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int i) {
            
            }
        });
    }
    
    public final void registerMessageListener() {
        AvCallManager.getInstance(this).addMessageListener(listener);
    }
    
    /**
     * Gives an underscore-prefixed date and time string, down to the second, used to name captured
     * photos.
     */
    public final String buildTimestamp() {
        Date dt = new Date(System.currentTimeMillis());
        return new SimpleDateFormat("_yyyyMMdd_HHmmss").format(dt);
    }
    
    public final synchronized void loadMessages() {
        Log.d(TAG, "getMessage begin");
        if (conversation == null) {
            Log.e(TAG, "conversation null");
            return;
        }
        // Fetches the newest num messages of the conversation; the null argument means no anchor
        // message is given.
        conversation.getMessage(
                num,
                null,
                new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onSuccess(List<TIMMessage> msgs) {
                        Log.d(TAG, "getMessage success:" + msgs.size() + "|" + num + "|mIsLoading:" + isLoading);
                        // A non-empty fetch marks the conversation read; an empty one sends a
                        // request to the server instead, with content "1".
                        if (msgs.size() > 0) {
                            conversation.setReadMessage();
                        } else {
                            sendImRequest("TIMCustomElem", "1");
                        }
                        // Once past the first load, getting fewer messages than the window asked
                        // for means history is used up. For example num 40 with 33 returned sets
                        // hasMore to false.
                        if (!first && msgs.size() < num) {
                            hasMore = false;
                        }
                        messageEntities.clear();
                        for (int i = 0; i < msgs.size(); i++) {
                            TIMMessage msg = msgs.get(i);
                            // Each element becomes its own row, so a message with two elements
                            // gives two entities with the same timestamp; null elements and
                            // messages with HasDeleted status are skipped.
                            for (int j = 0; j < msg.getElementCount(); j++) {
                                if (msg.getElement(j) != null && msg.status() != TIMMessageStatus.HasDeleted) {
                                    ChatEntity entity = new ChatEntity();
                                    entity.setMessage(msg);
                                    entity.setElem(msg.getElement(j));
                                    entity.setIsSelf(msg.isSelf());
                                    entity.setTime(msg.timestamp());
                                    entity.setType(msg.getConversation().getType());
                                    entity.setSenderName(msg.getSender());
                                    entity.setStatus(msg.status());
                                    messageEntities.add(entity);
                                }
                            }
                        }
                        // Rows are sorted oldest first by timestamp; Collections.sort is stable,
                        // so elements of one message keep their order.
                        Collections.sort(messageEntities, new Comparator<Object>() {
                            public int compare(Object object1, Object object2) {
                                ChatEntity p1 = (ChatEntity) object1;
                                ChatEntity p2 = (ChatEntity) object2;
                                if (p1.getTime() > p2.getTime()) {
                                    return 1;
                                } else if (p1.getTime() < p2.getTime()) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                        adapter.notifyDataSetChanged();
                        messageList.setVisibility(View.VISIBLE);
                        if (messageList.getCount() > 1) {
                            // After a load-more the selection stays near the rows that were on top
                            // before: a full window selects row 20, and a short one such as 33 of
                            // 40 selects 33 + 20 - 40 = 13. An ordinary load scrolls to the last
                            // row.
                            if (isLoading) {
                                messageList.setSelection(num != msgs.size() ? msgs.size() + 20 - num : 20);
                                messageList.onSuccess();
                            } else {
                                messageList.setSelection(messageList.getCount() - 1);
                            }
                        }
                        messageList.setLoadComplete(true, "");
                        isLoading = false;
                    }
                    
                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG, "get msgs failed:" + code + ":" + desc);
                        // A failed fetch ends a pending load-more with an error, clears isLoading,
                        // and logs in again through reconnect, which reloads on success.
                        if (isLoading) {
                            messageList.onError(1001, "没有更多消息");
                        }
                        isLoading = false;
                        reconnect();
                    }
                });
    }
    
    public final void initKeyboard() {
        // Binds the keyboard panel to keyboard height tracking; the state listener does nothing.
        KeyboardUtil.bind(this, keyboardPanel, new KeyboardUtil.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean show) {
            }
        });
        // The emoji button toggles the emoji panel. Showing it clears input focus and shows both
        // panels, hiding it gives focus back to the input, and both ways the input is made visible
        // and the switch button reset to "1".
        KeyboardPanelUtils.attach(emojiPanel, emojiButton, inputEdit, new KeyboardPanelUtils.KeyboardPanelCallback() {
            @Override
            public void onPanelChanged(boolean show) {
                voiceHint.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                actionIcon.setImageResource(R.drawable.icon_add_black);
                functionLayout.setVisibility(View.GONE);
                if (show) {
                    inputEdit.clearFocus();
                    emojiPanel.setVisibility(View.VISIBLE);
                    keyboardPanel.setVisibility(View.VISIBLE);
                } else {
                    inputEdit.requestFocus();
                    emojiPanel.setVisibility(View.INVISIBLE);
                }
                switchButton.setImageResource(R.drawable.icon_btn_audio);
                switchButton.setTag("1");
            }
        });
    }
    
    public final void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Below SDK 19 any openable file can be picked; from 19 on the picker is the image
        // gallery. Either way the result comes back as request 3 and is sent as a file element.
        if (Build.VERSION.SDK_INT < 19) {
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 3);
    }
    
    /**
     * Builds a video element from the extras the recorder screen returns: duration, video and
     * snapshot types, snapshot size and the two file paths.
     */
    public final void sendVideo(Intent data) {
        Log.d(TAG, "ready send  msg");
        TIMMessage msg = new TIMMessage();
        try {
            TIMVideoElem elem = new TIMVideoElem();
            TIMVideo video = new TIMVideo();
            video.setDuaration(data.getIntExtra("duration", 0));
            video.setType(data.getStringExtra("videoType"));
            TIMSnapshot snapshot = new TIMSnapshot();
            snapshot.setType(data.getStringExtra("picType"));
            snapshot.setHeight(data.getIntExtra("picHeight", 0));
            snapshot.setWidth(data.getIntExtra("picWidth", 0));
            
            elem.setSnapshot(snapshot);
            elem.setVideo(video);
            
            elem.setSnapshotPath(data.getStringExtra("picFileName"));
            elem.setVideoPath(data.getStringExtra("videoFileName"));
            // A non-zero return from addElement aborts the send, while an exception while building
            // the element is only logged and the message is still sent.
            int ret = msg.addElement(elem);
            if (ret != 0) {
                Log.e(TAG, "add file element error:" + ret);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "ready send rich msg:");
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "send  video message failed. code: " + code + " errmsg: " + desc);
                // Send failures run reconnect on the UI thread, which logs in again and reloads on
                // success.
                runOnUiThread(new Runnable() {
                    public void run() {
                        reconnect();
                    }
                });
            }
            
            @Override
            public void onSuccess(TIMMessage msg) {
                Log.e(TAG, "SendMsg video ok");
                loadMessages();
            }
        });
        // The list is reloaded right away as well as in onSuccess, so it refreshes both when the
        // send starts and when it completes.
        loadMessages();
    }
    
    public final void sendText(String session) {
        
        // Empty strings are dropped quietly and strings over 350 characters are refused with a
        // hint.
        if (session.length() == 0) {
            return;
        }
        if (session.length() > 350) {
            getLoadingDialog().showMessage(R.string.max_text_length_hint);
            return;
        }
        
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        CustomMsgData<CustomMsg> customMsgData = new CustomMsgData<>();
        CustomMsg customMsg = new CustomMsg();
        customMsg.setContent(session);
        customMsgData.setType(CustomMsgData.CustomType.TEXT);
        customMsgData.setData(customMsg);
        // Text is sent as a custom element holding CustomMsgData JSON of type TEXT, the shape that
        // messageHandler and sendMessage parse back.
        elem.setData(JsonUtils.toJson(customMsgData).getBytes());
        
        int ret = msg.addElement(elem);
        if (ret != 0) {
            Log.d(TAG, "add element error:" + ret);
            return;
        }
        sendMessage(msg);
    }
    
    
    /**
     * Sends a message record to the app server with the current identifier and job number; the
     * first argument is a type label, and both calls here pass "TIMCustomElem". The handlers only
     * defer to the base class, so nothing here uses the response.
     */
    public final void sendImRequest(String CustomMsgData, String content) {
        ImSendMsgReq req = new ImSendMsgReq(
                AvCallManager.getInstance(this).getIdentifierValue(),
                AvCallManager.getInstance(this).getDoctorJobNumberValue(),
                CustomMsgData,
                content);
        
        CachedRequest<Rsp> request = new CachedRequest<Rsp>(ChatNewActivity.this, req, false, null, false) {
            
            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
            }
            
            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
            }
        };
        request.setNormalPriority();
    }
    
    public final void sendMessage(final TIMMessage msg) {
        Log.d(TAG, "ready send  msg");
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            
            @Override
            public void onError(int code, String desc) {
                String text = desc;
                // Codes 85 and 6011 get readable texts in place of the SDK description; the text
                // goes to the log only.
                if (code == 85) {
                    text = "消息太长";
                } else if (code == 6011) {
                    text = "对方账号不存在或未登陆过！";
                }
                Log.e(TAG, "send message failed. code: " + code + " errmsg: " + text);
                reconnect();
            }
            
            @Override
            public void onSuccess(TIMMessage timMessage) {
                Log.e(TAG, "Send text Msg ok");
                // After a send succeeds, only a first element that is a custom TEXT message is
                // sent on to the server as a CustomMsgContent JSON; other kinds only trigger the
                // reload.
                TIMElem elem = timMessage.getElement(0);
                if (elem != null && elem.getType() == TIMElemType.Custom) {
                    String strJson = new String(((TIMCustomElem) elem).getData());
                    BaseCutomMessage baseCutomMessage = JsonUtils.fromJson(strJson, BaseCutomMessage.class);
                    if (baseCutomMessage.getEnumType() == CustomMsgData.CustomType.TEXT) {
                        CustomMsgData<CustomMsg> customMsgData = (CustomMsgData<CustomMsg>) JsonUtils.fromJson(strJson, new TypeToken<CustomMsgData<CustomMsg>>() {
                        }.getType());
                        CustomMsgContent customMsgContent = new CustomMsgContent(customMsgData);
                        String customMsgContentJson = JsonUtils.toJson(customMsgContent);
                        sendImRequest("TIMCustomElem", customMsgContentJson);
                    }
                }
                loadMessages();
            }
        });
        
        loadMessages();
    }
    
    public final void reconnect() {
        // Logs in to the IM service again; success reloads the window and failure clears the
        // stored login info.
        AvCallManager.getInstance(this).loginTim(this, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                AvCallManager.getInstance(ChatNewActivity.this).clearTimInfo(ChatNewActivity.this);
            }
            
            @Override
            public void onSuccess() {
                loadMessages();
            }
        });
    }
    
    public final String getPhotoPath(Intent intent) {
        Uri uri = intent.getData();
        String[] projection;
        ContentResolver resolver;
        // With no data URI, the camera's bitmap in the "data" extra is inserted into the media
        // store and its new URI is used.
        if (uri == null) {
            uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), (Bitmap) intent.getExtras().get("data"), null, null));
        }
        projection = new String[]{"_data"};
        resolver = getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            // If the cursor is empty, getString throws, and the catch turns that into a null
            // return.
            cursor.moveToFirst();
            String value = cursor.getString(columnIndex);
            return value;
        } catch (Exception e) {
            Log.e(TAG, "FOR_SELECT_PHOTO Exception:" + e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }
    
    public final void sendMediaFile(String fileName, TIMElemType type) {
        Log.d(TAG, "ready send  msg");
        
        // Empty paths and zero-length files are dropped before any element is built.
        if (fileName.length() == 0) return;
        File file = new File(fileName);
        Log.d(TAG, "file len:" + file.length());
        if (file.length() == 0) {
            Log.e(TAG, "file empty!");
            return;
        }
        // The whole file is read into memory. The int cast only holds for files under 2 GB; the
        // 28M check on File elements comes before this read.
        int len = (int) file.length();
        // 29360128 bytes is 28 × 1024 × 1024, the limit for file elements only; images and sounds
        // have no size check here.
        if (type == TIMElemType.File && file.length() > 29360128) {
            getLoadingDialog().showMessage("文件超过28M,请选择其他文件！");
            return;
        }
        byte[] buf = new byte[len];
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            in.readFully(buf);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        final TIMMessage msg = new TIMMessage();
        try {
            // Images are sent by path and level only, while sounds and files carry both the bytes
            // read above and the path.
            if (type == TIMElemType.Image) {
                TIMImageElem imgElem = new TIMImageElem();
                Log.d(TAG, "pic level:" + quality);
                imgElem.setLevel(quality);
                imgElem.setPath(fileName);
                int ret = msg.addElement(imgElem);
                if (ret != 0) {
                    Log.e(TAG, "add image element error");
                    return;
                }
            } else if (type == TIMElemType.Sound) {
                
                TIMSoundElem soundElem1 = new TIMSoundElem();
                soundElem1.setData(buf);
                soundElem1.setPath(fileName);
                // The duration is the whole-second value finishRecording left in recordTime.
                soundElem1.setDuration(recordTime);
                Log.d("TAG", "sound  size:" + len);
                int ret = msg.addElement(soundElem1);
                if (ret != 0) {
                    Log.e(TAG, "add sound element error");
                    return;
                }
            } else if (type == TIMElemType.File) {
                TIMFileElem fileElem1 = new TIMFileElem();
                // The displayed name is the part after the last slash, so
                // "/sdcard/docs/report.pdf" becomes "report.pdf".
                fileElem1.setFileName(fileName.substring(fileName.lastIndexOf("/") + 1));
                fileElem1.setData(buf);
                fileElem1.setPath(fileName);
                Log.d("TAG", "file size:" + len);
                int ret = msg.addElement(fileElem1);
                
                if (ret != 0) {
                    Log.e(TAG, "add file element error");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        Log.d(TAG, "ready send rich msg:" + type);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                runOnUiThread(new Runnable() {
                    public void run() {
                        reconnect();
                    }
                });
            }
            
            @Override
            public void onSuccess(TIMMessage msg) {
                Log.e(TAG, "SendMsg ok");
                loadMessages();
            }
        });
        
        // Reloads at once and again in onSuccess, like the other send paths.
        loadMessages();
    }
    
    public final void downloadFile(final TIMFileElem fileElem) {
        fileElem.getFile(new TIMValueCallBack<byte[]>() {
            @Override
            public void onSuccess(byte[] result) {
                try {
                    File fileDir = new File(StoragePaths.fileDir);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    // The downloaded bytes are saved under the element's UUID in the file
                    // directory, replacing any earlier download with the same UUID, and the list
                    // is reloaded afterwards.
                    String fileName = StoragePaths.fileDir + fileElem.getUuid();
                    FileOutputStream out = new FileOutputStream(fileName);
                    out.write(result);
                    out.close();
                    Log.d(TAG, "save file ok:" + fileName + ":" + result.length);
                    
                    loadMessages();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "save file error:" + code + ":" + desc);
            }
        });
    }
    
    /**
     * Stores the response in qnConfig when it arrives and then calls the optional callback; a null
     * callback only stores the response.
     */
    public final void loadQnConfig(final LoadCallback loadCallback) {
        GetQNConfigReq req = new GetQNConfigReq();
        CachedRequest<GetQNConfigRsp> request = new CachedRequest<GetQNConfigRsp>(this, req) {
            
            @Override
            public void handleSuccess(GetQNConfigRsp rsp) {
                super.handleSuccess(rsp);
                qnConfig = rsp;
                if (loadCallback != null) {
                    loadCallback.onLoaded();
                }
            }
        };
        request.setNormalPriority();
    }
    
    /**
     * Callback for loadQnConfig, called after qnConfig has been set.
     */
    public interface LoadCallback {
        void onLoaded();
    }
}
