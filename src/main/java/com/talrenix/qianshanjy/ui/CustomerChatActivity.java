/*
 * Runs a customer-service chat screen that loads message history in pages of 20, sends text,
 * images, and goods or order cards, and shows each outgoing message right away as a local entry. A
 * local entry is keyed by a millisecond-timestamp id and has state 1 while pending.
 * sendCustomerMsg later gives it the server id and state 0, or state 2 if the send fails. Images
 * go through the photo preview, are uploaded with the storage config from loadQnConfig, and are
 * then sent through UploadCallback and UploadResultTask. Incoming custom IM messages, and the
 * pendingReload flag when the screen is paused, trigger another loadMessages call.
 */
package com.talrenix.qianshanjy.ui;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.BaseCutomMessage;
import com.talrenix.qianshanjy.model.CustomMsgData;
import com.talrenix.qianshanjy.model.CustomerGoodsInfo;
import com.talrenix.qianshanjy.model.FreeMsgTVO;
import com.talrenix.qianshanjy.model.GoodsOrderBase;
import com.talrenix.qianshanjy.req.CustomerMsgLogReq;
import com.talrenix.qianshanjy.req.GetQNConfigReq;
import com.talrenix.qianshanjy.req.UserSendCustomerReq;
import com.talrenix.qianshanjy.rsp.CustomerMsgLogRsp;
import com.talrenix.qianshanjy.rsp.GetQNConfigRsp;
import com.talrenix.qianshanjy.rsp.UserSendCustomerRsp;
import com.talrenix.qianshanjy.ui.view.CustomerChatMsgAdapter;
import com.talrenix.qianshanjy.ui.view.EmojiEditText;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.talrenix.third.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.talrenix.third.tim.activity.PhotoPreviewActivity;
import com.talrenix.third.tim.adapter.ChatMsgListAdapter;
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

import app.request.CachedRequest;

import app.dialog2.BaseDialog;
import app.dialog2.CameraLauncher;
import app.dialog2.MessageDialog;

import app.ui.ListLoadListener;

import app.util.AndroidUtils;
import app.util.AppFileUtils;
import app.util.AsyncRunner;
import app.util.FileUtils;
import app.util.ImageUtils;
import util.JsonUtils;
import util.StringUtils;

import permission.PermissionUtils;

import keyboard.KeyboardPanelUtils;
import keyboard.KeyboardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Acts as its own click listener for the send, album and camera buttons, and as the list's
 * load-more listener, so that pulling for older history calls onLoadMore.
 */
public class CustomerChatActivity extends BaseActivity implements View.OnClickListener, ListView.OnLoadMoreListener {
    public ListView messageList;
    public ImageView imageButton;
    public TextView emptyView;
    public EditText inputEdit;
    public TextView sendButton;
    public LinearLayout bottomLayout;
    public KPSwitchPanelLinearLayout panelLayout;
    public Button albumButton;
    public Button cameraButton;
    /**
     * At most one of goodsInfo and orderInfo is set in onCreate, depending on the intent's type (1
     * or 2). The set one is shown as a card when history is empty and is what resends of types "5"
     * and "7" refer to.
     */
    public CustomerGoodsInfo goodsInfo;
    public GoodsOrderBase orderInfo;
    public int chatType;
    /**
     * Kept in ascending createTime order: older pages are put in front and newer ones are
     * appended. The adapter and the handler read positions in this same list.
     */
    public List<FreeMsgTVO> messages;
    public CustomerChatMsgAdapter chatAdapter;
    /**
     * True only while an older-history page requested by onLoadMore is in flight. It blocks a
     * second request and makes the result keep the scroll position instead of jumping to the end.
     */
    public boolean loading = false;
    /**
     * Cleared when a history page comes back with fewer than 20 messages or the server answers
     * with error code 10005. After that onLoadMore only shows a toast.
     */
    public boolean hasMore = true;
    public GetQNConfigRsp qnConfig;
    /**
     * Id of the last message of the first or newest fetched page. It is the cursor for the "2"
     * (newer) reloads started by IM events and resume.
     */
    public String chatId = null;
    /**
     * Absolute path of the file the camera writes to, set in takePhoto before launching and
     * checked when request 2 returns.
     */
    public String photoPath;
    /**
     * Set by a successful TIM login. sendCustomerMsg retries the login after any successful send
     * while it is still false.
     */
    public boolean imLoggedIn = false;
    public boolean resumed = false;
    /**
     * Records that a customer-service IM message arrived while paused, so onResume reloads once
     * instead of loading in the background.
     */
    public boolean pendingReload = false;

    /**
     * Looks only at the first element of each message. The first custom payload whose JSON parses
     * to the CUSTOMER type causes a reload, or a deferred one, and stops the scan, so several such
     * messages in one batch give one reload. Payloads that fail to parse are logged and skipped.
     */
    public TIMMessageListener imListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            for (TIMMessage message : list) {
                if (message.getElement(0).getType() == TIMElemType.Custom) {
                    String data = new String(((TIMCustomElem) message.getElement(0)).getData());
                    try {
                        BaseCutomMessage message1 = JsonUtils.fromJson(data, BaseCutomMessage.class);
                        if (message1 == null) {
                            continue;
                        }
                        if (message1.getEnumType() == CustomMsgData.CustomType.CUSTOMER) {
                            if (resumed) {
                                if (StringUtils.isNotEmpty(chatId)) {
                                    // With a known cursor only newer messages are fetched ("2").
                                    // Otherwise the first page is loaded again with a null cursor.
                                    loadMessages("2", chatId);
                                } else {
                                    loadMessages("1", chatId);
                                }
                            } else {
                                pendingReload = true;
                            }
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
     * Receives actions from the adapter, with arg1 as the position in messages: 1 copies a
     * message, 3 resends a text, image or goods card, 5 resends a goods card, 6 scrolls to the
     * end, and 7 resends an order card.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            FreeMsgTVO tvo;
            switch (message.what) {
                case 1:
                    tvo = messages.get(message.arg1);
                    if (tvo == null) {
                        return;
                    }
                    // Only text messages (type "1") of a supported kind are copied. An unsupported
                    // kind copies a fixed string instead of its raw data.
                    if (CustomerChatMsgAdapter.isSupportedMsgType(tvo)) {
                        if (tvo.getMsgType().equals("1")) {
                            AndroidUtils.copyToClipboard(tvo.getMsgData(), CustomerChatActivity.this);
                        }
                    } else {
                        AndroidUtils.copyToClipboard(getString(2131494147), CustomerChatActivity.this);
                    }
                    break;
                // Resend removes the old entry first and builds a new pending one, so the retried
                // message moves to the end with a fresh local id. An image is uploaded again from
                // its stored path through uploadMedia.
                case 3:
                    tvo = messages.get(message.arg1);
                    messages.remove(message.arg1);
                    if (tvo.getMsgType().equals("1")) {
                        sendText(tvo.getMsgData());
                    } else if (tvo.getMsgType().equals("2")) {
                        uploadMedia(tvo.getMsgData(), "2", 0);
                    } else if (tvo.getMsgType().equals("5")) {
                        FreeMsgTVO msgTemp = new FreeMsgTVO();
                        String id = System.currentTimeMillis() + "";
                        msgTemp.setMsgId(id);
                        msgTemp.setCreateTime(System.currentTimeMillis());
                        msgTemp.setMsgType("5");
                        msgTemp.setState(1);
                        msgTemp.setMsgData(tvo.getMsgData());
                        messages.add(msgTemp);
                        chatAdapter.notifyDataSetChanged();
                        // The card goes on screen even without goods info, but it is only sent to
                        // the server when the goods id is non-zero. In that case it stays pending.
                        if (goodsInfo != null && goodsInfo.getId() != 0) {
                            sendCustomerMsg("5", goodsInfo.getId() + "", id);
                        }
                    }
                    break;
                case 5: {
                    tvo = messages.get(message.arg1);
                    messages.remove(message.arg1);
                    FreeMsgTVO msgTemp = new FreeMsgTVO();
                    String id = System.currentTimeMillis() + "";
                    msgTemp.setMsgId(id);
                    msgTemp.setCreateTime(System.currentTimeMillis());
                    msgTemp.setMsgType("5");
                    msgTemp.setState(1);
                    msgTemp.setMsgData(tvo.getMsgData());
                    messages.add(msgTemp);
                    chatAdapter.notifyDataSetChanged();
                    if (goodsInfo != null && goodsInfo.getId() != 0) {
                        sendCustomerMsg("5", goodsInfo.getId() + "", id);
                    }
                    break;
                }
                case 6:
                    messageList.setSelection(messageList.getCount() - 1);
                    break;
                // Same as the goods resend, but the card is type "7" and carries the order id. It
                // is only sent when that id is non-zero.
                case 7: {
                    tvo = messages.get(message.arg1);
                    messages.remove(message.arg1);
                    FreeMsgTVO msgTemp = new FreeMsgTVO();
                    String id = System.currentTimeMillis() + "";
                    msgTemp.setMsgId(id);
                    msgTemp.setCreateTime(System.currentTimeMillis());
                    msgTemp.setMsgType("7");
                    msgTemp.setState(1);
                    msgTemp.setMsgData(tvo.getMsgData());
                    messages.add(msgTemp);
                    chatAdapter.notifyDataSetChanged();
                    if (orderInfo != null && orderInfo.getOrderId() != 0) {
                        sendCustomerMsg("7", orderInfo.getOrderId() + "", id);
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131361851);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Cancels the notification for this chat's channel and makes that channel current before
        // anything is loaded.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(ChannelRouter.getChannelCode(true));
        ChannelRouter.switchChannel(true);
        // The info extra is only present when startChat got a non-empty string, so otherwise
        // chatType is 0 and neither card is parsed.
        String info = getIntent().getStringExtra("info");
        chatType = getIntent().getIntExtra("type", 0);
        if (StringUtils.isNotEmpty(info)) {
            if (chatType == 1) {
                goodsInfo = JsonUtils.fromJson(info, CustomerGoodsInfo.class);
            } else if (chatType == 2) {
                orderInfo = JsonUtils.fromJson(info, GoodsOrderBase.class);
            }
        }
        //获取配置
        loadQnConfig(null);
        //初始化TIM
        initIm();
        // The initial history load: type "1" with a null cursor fetches the latest page, and the
        // success handler then records chatId from it.
        loadMessages("1", null);
    }

    @Override
    public void onDestroy() {
        // Removes the listener that registerIm added, so the shared AvCallManager no longer calls
        // back into this finished activity.
        AvCallManager.getInstance(this).removeMessageListener(imListener);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // The voice player is a static field shared with ChatMsgListAdapter. Leaving the screen
        // stops and releases it, and nulls it so a later play creates a new one.
        if (ChatMsgListAdapter.mediaPlayer != null) {
            ChatMsgListAdapter.mediaPlayer.stop();
            ChatMsgListAdapter.mediaPlayer.release();
            ChatMsgListAdapter.mediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Performs at most one catch-up reload for any number of IM events received while paused,
        // choosing newer-only or a fresh first page the same way the listener does.
        if (pendingReload) {
            pendingReload = false;
            if (StringUtils.isNotEmpty(chatId)) {
                loadMessages("2", chatId);
            } else {
                loadMessages("1", chatId);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            //拍照
            if (requestCode == 2) {
                // Request 2 is the camera. The photo is only previewed if takePhoto recorded a
                // path and the file was actually written.
                if (photoPath == null || photoPath.length() == 0)
                    return;
                if (!new File(photoPath).exists()) {
                    Log.e("customer chat", "mStrPhotoPath file not exists");
                    return;
                }
                // 切换到预览界面
                Intent it = new Intent(this, PhotoPreviewActivity.class);
                it.putExtra("photo_url", photoPath);
                startActivityForResult(it, 4);
            } else if (requestCode == 4) {//发送图片
                if (data == null) {
                    return;
                }
                boolean isOrg = data.getBooleanExtra("pic_org", false);
                final String filePath = data.getStringExtra("filePath");
                if (filePath == null) {
                    return;
                }
                if (isOrg) {
                    sendMsgType(filePath, "2");
                } else {
                    AsyncRunner.execute(new AsyncRunner.AsyncTask2() {
                        @Override
                        public Object doInBackground() {
                            File dir = AppFileUtils.getAppDir(CustomerChatActivity.this, "localImg");
                            File file = new File(dir, UUID.randomUUID().toString() + ".jpg");
                            Bitmap bmp = ImageUtils.decodeSampledFile(filePath, 720, 1280);
                            ImageUtils.saveBitmap(bmp, file);
                            return file;
                        }

                        @Override
                        public void onPostExecute(Object o) {
                            File file = (File) o;
                            sendMsgType(file.toString(), "2");
                        }
                    });
                }
            } else if (requestCode == 1) { // 本地相册
                // Request 1 is the gallery pick. A path that cannot be resolved is ignored, and a
                // resolved one goes through the same preview as camera photos.
                String path = getPathFromIntent(data);
                if (path != null) {
                    // 切换到预览界面
                    Intent it = new Intent(this, PhotoPreviewActivity.class);
                    it.putExtra("photo_url", path);
                    startActivityForResult(it, 4);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the attachment panel. Only when the panel is hidden does it check for
        // failed messages (state 2), and if there are any it asks for confirmation before
        // finishing.
        if (panelLayout.getVisibility() == View.VISIBLE) {
            KeyboardPanelUtils.hidePanel(panelLayout);
        } else {
            boolean canGoBack = true;
            if (messages != null) {
                for (FreeMsgTVO tvo : messages) {
                    if (tvo.getState() == 2) {
                        canGoBack = false;
                        break;
                    }
                }
            }
            if (!canGoBack) {
                BaseDialog delRobot = new MessageDialog(CustomerChatActivity.this, getString(2131493331)) {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        dismiss();
                    }
                };
                delRobot.addButtons(2131493911, 2131493125);
                delRobot.show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Hides the attachment area and sends the current text, then clears the field. The
            // text watcher then switches the send button back to the image button.
            case R.id.customer_chat_send:
                bottomLayout.setVisibility(View.GONE);
                sendText(inputEdit.getText().toString());
                inputEdit.setText("");
                break;
            case R.id.customer_chat_album:
                pickImage();
                break;
            case R.id.customer_chat_camera:
                takePhoto();
                break;
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();
        messageList = findViewById(R.id.message_list);
        // The list reports pull-to-load through this activity's onLoadMore.
        messageList.setLoadListener(new ListLoadListener(this), this);
        imageButton = findViewById(R.id.customer_chat_image);
        emptyView = findViewById(R.id.customer_chat_tips);
        inputEdit = (EmojiEditText) findViewById(R.id.customer_chat_edit);
        inputEdit.setOnClickListener(this);
        sendButton = findViewById(R.id.customer_chat_send);
        sendButton.setOnClickListener(this);
        bottomLayout = findViewById(R.id.customer_chat_bottom_layout);
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputEdit.setVisibility(View.VISIBLE);
                    inputEdit.requestFocus();
                    bottomLayout.setVisibility(View.GONE);
                    // When the field gains focus, the send button is shown only if there is
                    // already text; otherwise the image button takes its place.
                    if (StringUtils.isEmpty(inputEdit.getText().toString())) {
                        sendButton.setVisibility(View.GONE);
                        imageButton.setVisibility(View.VISIBLE);
                    } else {
                        sendButton.setVisibility(View.VISIBLE);
                        imageButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    imageButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    imageButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps input at 350 characters: anything pasted or typed past that is cut off and
                // a toast is shown. Deleting inside afterTextChanged runs the watcher again, but
                // then the length is within the limit.
                if (s.length() > 350) {
                    getLoadingDialog().showToast(2131494146);
                    s.delete(350, s.length());
                }
            }
        });
        panelLayout = findViewById(R.id.customer_chat_panel);
        albumButton = findViewById(R.id.customer_chat_album);
        albumButton.setOnClickListener(this);
        cameraButton = findViewById(R.id.customer_chat_camera);
        cameraButton.setOnClickListener(this);
        messages = new ArrayList<>();
        // The adapter gets these holder classes together with the message list and the handler,
        // through which its items post copy and resend actions.
        Class[] holderClasses = new Class[]{
                CustomerChatMsgAdapter.TextRightViewHold.class,
                CustomerChatMsgAdapter.TextLeftViewHold.class,
                CustomerChatMsgAdapter.ImageRightViewHold.class,
                CustomerChatMsgAdapter.ImageLeftViewHold.class,
                CustomerChatMsgAdapter.TextLeftViewHold.class,
                CustomerChatMsgAdapter.GoodsRightViewHold.class,
                CustomerChatMsgAdapter.GoodsNativeViewHold.class,
                CustomerChatMsgAdapter.OrderRightViewHold.class,
                CustomerChatMsgAdapter.LocalOrderHold.class
        };
        chatAdapter = new CustomerChatMsgAdapter(this, messages, holderClasses, null, messageHandler);
        messageList.setAdapter(chatAdapter);
        if (messageList.getCount() > 1) {
            messageList.setSelection(messageList.getCount() - 1);
        }
        registerIm();
        initPanels();
        // Any touch on the list closes the attachment area and panel. Returning false lets the
        // list still scroll and handle clicks.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bottomLayout.setVisibility(View.GONE);
                KeyboardPanelUtils.hidePanel(panelLayout);
                return false;
            }
        });
        // When the IM session is forced offline, a single-button dialog is shown, and dismissing
        // it logs out and restarts.
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                BaseDialog forceOffline = new MessageDialog(CustomerChatActivity.this, 2131493548) {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        logoutAndRestart();
                    }
                };
                forceOffline.addButton(2131493624);
                forceOffline.show();
            }

            @Override
            public void onUserSigExpired() {

            }
        });
    }

    /**
     * Routes a local media file by message type. 50 is the String hashCode of "2", and the equals
     * check confirms it, so only images ("2") are uploaded. If the storage config has not arrived
     * yet, it is fetched first and the upload runs in its callback.
     */
    public final void sendMsgType(String path, String msgType) {
        int index = -1;
        switch (msgType.hashCode()) {
            case 50:
                if (msgType.equals("2")) {
                    index = 0;
                }
                break;
        }

        switch (index) {
            case 0:
                if (qnConfig == null) {
                    loadQnConfig(new QnConfigCallback() {
                        @Override
                        public void onConfigReady() {
                            uploadMedia(path, msgType, 0);
                        }
                    });
                } else {
                    uploadMedia(path, msgType, 0);
                }
                break;
        }
    }

    /**
     * On login failure the stored TIM credentials are cleared. imLoggedIn stays false, so the next
     * successful send retries.
     */
    public final void initIm() {
        AvCallManager.getInstance(this).loginTim(this, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                AvCallManager.getInstance(CustomerChatActivity.this).clearTimInfo(CustomerChatActivity.this);
            }

            @Override
            public void onSuccess() {
                imLoggedIn = true;
            }
        });
    }

    public final void registerIm() {
        AvCallManager.getInstance(this).addMessageListener(imListener);
    }

    public final void pickImage() {
        // Without read-storage permission it only requests it and does not open the gallery. The
        // user has to tap again after granting.
        if (PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(it, 1);
        } else {
            PermissionUtils.requestPermissions(this, null, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    public final void takePhoto() {
        // sd卡存在进行上传图片
        String status = Environment.getExternalStorageState();
        // The camera needs mounted external storage and the CAMERA permission. Without the
        // permission it only requests it, and the user must tap again.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // 拍照
            if (PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.CAMERA})) {
                // The path is saved before launching so that onActivityResult can find the photo
                // under request code 2.
                CameraLauncher launcher = new CameraLauncher(this, 2);
                photoPath = launcher.file.getAbsolutePath();
                launcher.launch(1);
            } else {
                PermissionUtils.requestPermissions(this, null, 1, new String[]{Manifest.permission.CAMERA});
            }
        } else {
            getLoadingDialog().showToast("sd卡不存在");
        }
    }

    public final void initPanels() {
        KeyboardUtil.bind(this, panelLayout, new KeyboardUtil.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean visible) {
            }
        });
        // When the panel opens, the field loses focus and the bottom area and panel are shown.
        // When it closes, the field gets focus again and the bottom area becomes INVISIBLE, which
        // keeps its space, rather than GONE.
        KeyboardPanelUtils.attach(bottomLayout, imageButton, inputEdit, new KeyboardPanelUtils.KeyboardPanelCallback() {
            @Override
            public void onPanelChanged(boolean visible) {
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                if (visible) {
                    inputEdit.clearFocus();
                    bottomLayout.setVisibility(View.VISIBLE);
                    panelLayout.setVisibility(View.VISIBLE);
                } else {
                    inputEdit.requestFocus();
                    bottomLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Appends an outgoing pending text at once so it shows before the server answers. The
     * timestamp id is how sendCustomerMsg finds it again.
     */
    public final void sendText(String content) {
        FreeMsgTVO msgTemp = new FreeMsgTVO();
        String id = System.currentTimeMillis() + "";
        msgTemp.setMsgId(id);
        msgTemp.setMsgData(content);
        msgTemp.setCreateTime(System.currentTimeMillis());
        msgTemp.setState(1);
        msgTemp.setMsgType("1");
        msgTemp.setDirection(0);
        messages.add(msgTemp);
        chatAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        sendCustomerMsg("1", content, id);
    }

    /**
     * Adds the pending media entry, then uploads the file under a key made of the config's path
     * and name prefixes, the current millis, and the file's extension. The extension falls back to
     * jpg for type "2" and mp3 otherwise. qnConfig must already be loaded, which sendMsgType
     * ensures.
     */
    public final void uploadMedia(String url, String type, long time) {
        FreeMsgTVO msgTemp = new FreeMsgTVO();
        String id = System.currentTimeMillis() + "";
        msgTemp.setMsgId(id);
        msgTemp.setMsgData(url);
        msgTemp.setCreateTime(System.currentTimeMillis());
        msgTemp.setState(1);
        msgTemp.setMsgType(type);
        msgTemp.setDirection(0);
        messages.add(msgTemp);
        chatAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        String pic = "jpg";
        if (StringUtils.isEqual(type, "2")) {
            pic = "jpg";
        } else {
            pic = "mp3";
        }
        UploadManager uploadManager = new UploadManager();
        String key = qnConfig.getFilePath() + qnConfig.getFileName() + System.currentTimeMillis() + "." + FileUtils.getFileExtension(url, pic);
        // The callback carries the local id so the upload result can mark this exact entry as
        // failed or send its URL.
        uploadManager.put(url, key, qnConfig.getToken(), new UploadCallback(this, type, id), null);
        KeyboardPanelUtils.hidePanel(panelLayout);
    }

    /**
     * Always sends as type "2" with the uploaded URL. sendCustomerMsg then turns the pending entry
     * with this local id into a confirmed one.
     */
    public final void sendImage(String url, String type, String id) {
        sendCustomerMsg("2", url, id);
    }

    /**
     * Resolves a gallery result to a file path through the MediaStore DATA column. Any query
     * failure, such as an empty cursor or a missing column, returns null, and the caller then
     * skips the pick.
     */
    public final String getPathFromIntent(Intent data) {
        Uri uri = data.getData();
        // With no URI, the bitmap in the "data" extra is first inserted into MediaStore to get a
        // URI that can be queried.
        if (uri == null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            String name = null;
            uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, name, null));
        }
        ContentResolver cr = this.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * loadType "1" with a null cursor loads the latest page, "1" with a cursor loads older
     * messages before it, and "2" loads messages after the cursor. Inside the callbacks, chatId is
     * this parameter, while the field is written through CustomerChatActivity.this.
     */
    public final void loadMessages(String loadType, String chatId) {
        CustomerMsgLogReq req = new CustomerMsgLogReq(loadType, chatId, 20);
        new CachedRequest<CustomerMsgLogRsp>(this, req) {
            @Override
            public void handleSuccess(final CustomerMsgLogRsp rsp) {
                super.handleSuccess(rsp);
                // Clears the stored unread flag for customer-service messages once any history has
                // been received.
                if (preferences.getBoolean("hasCustomerMsg", false)) {
                    preferences.edit().putBoolean("hasCustomerMsg", false).apply();
                }
                // The card for the goods or order is only inserted when the list was empty before
                // this page was merged.
                boolean forceAdd = false;
                if (messages.size() == 0) {
                    forceAdd = true;
                }
                if (rsp != null && rsp.getMsgs() != null && rsp.getMsgs().size() > 0) {
                    // The cursor field moves to the last returned id on newer-message loads and on
                    // the first load. Older-history pages leave it alone.
                    if (StringUtils.isEqual(loadType, "2") || chatId == null) {
                        CustomerChatActivity.this.chatId = rsp.getMsgs().get(rsp.getMsgs().size() - 1).getMsgId();
                    }
                    // removeAll relies on FreeMsgTVO equality to drop messages already shown.
                    rsp.getMsgs().removeAll(messages);
                    // Sorts the page by createTime ascending so it matches the list's order before
                    // merging.
                    Collections.sort(rsp.getMsgs(), new Comparator<FreeMsgTVO>() {
                        @Override
                        public int compare(FreeMsgTVO o1, FreeMsgTVO o2) {
                            return o1.getCreateTime() - o2.getCreateTime() > 0 ? 1 : -1;
                        }
                    });
                    // Older pages go in front of the current messages. First-load and newer pages
                    // are appended.
                    if (StringUtils.isEqual(loadType, "1") && chatId != null) {
                        List<FreeMsgTVO> temp = new ArrayList<>();
                        temp.addAll(rsp.getMsgs());
                        temp.addAll(messages);
                        messages.clear();
                        messages.addAll(temp);
                    } else {
                        messages.addAll(rsp.getMsgs());
                    }
                    // A history page shorter than 20 means the history is exhausted.
                    if (StringUtils.isEqual(loadType, "1") && rsp.getMsgs().size() < 20) {
                        hasMore = false;
                    }
                    // The list's load-more indicator is reset on every type "1" result.
                    if (StringUtils.isEqual(loadType, "1")) {
                        messageList.onLoadFinished(true, "");
                    }
                }
                // On an empty screen the card is appended after the merged page with the current
                // time. Example: a first load that returns 3 messages adds the card as the fourth
                // entry.
                if (forceAdd && goodsInfo != null) {
                    FreeMsgTVO tvo = new FreeMsgTVO();
                    tvo.setMsgType("10000");
                    tvo.setMsgData(JsonUtils.toJson(goodsInfo));
                    tvo.setCreateTime(System.currentTimeMillis());
                    messages.add(tvo);
                } else if (forceAdd && orderInfo != null) {
                    FreeMsgTVO tvo = new FreeMsgTVO();
                    tvo.setMsgType("1002");
                    tvo.setMsgData(JsonUtils.toJson(orderInfo));
                    tvo.setCreateTime(System.currentTimeMillis());
                    messages.add(tvo);
                }
                chatAdapter.notifyDataSetChanged();
                if (messages != null && messages.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // After an older-page load the selection goes to the first message that was
                // already shown. For example, 7 prepended messages select position 7, and a full
                // page selects 20. Other loads jump to the end.
                if (messageList.getCount() > 1 && rsp != null && rsp.getMsgs() != null && rsp.getMsgs().size() > 0) {
                    if (loading) {
                        messageList.setSelection(20 == rsp.getMsgs().size() ? 20 : rsp.getMsgs().size());
                        messageList.onSuccess();
                    } else {
                        messageList.setSelection(messageList.getCount() - 1);
                    }
                }
                loading = false;
            }

            @Override
            public void handleError(final CustomerMsgLogRsp rsp) {
                // Error 10005 is treated as the end of history and clears the unread flag without
                // the base error handling. All other codes get the base handling.
                if (rsp.getErrCode() == 10005) {
                    hasMore = false;
                    if (preferences.getBoolean("hasCustomerMsg", false)) {
                        preferences.edit().putBoolean("hasCustomerMsg", false).apply();
                    }
                } else {
                    super.handleError(rsp);
                }
                // Even a failed load adds the goods or order card to an empty screen, so the user
                // can still see what the chat is about.
                boolean forceAdd = false;
                if (messages.size() == 0) {
                    forceAdd = true;
                }
                if (forceAdd && goodsInfo != null) {
                    FreeMsgTVO tvo = new FreeMsgTVO();
                    tvo.setMsgType("10000");
                    tvo.setMsgData(JsonUtils.toJson(goodsInfo));
                    tvo.setCreateTime(System.currentTimeMillis());
                    messages.add(tvo);
                } else if (forceAdd && orderInfo != null) {
                    FreeMsgTVO tvo = new FreeMsgTVO();
                    tvo.setMsgType("1002");
                    tvo.setMsgData(JsonUtils.toJson(orderInfo));
                    tvo.setCreateTime(System.currentTimeMillis());
                    messages.add(tvo);
                }
                chatAdapter.notifyDataSetChanged();
                if (messages != null && messages.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isEqual(loadType, "1")) {
                    messageList.onLoadFinished(true, "");
                }
                loading = false;
            }
        }.setNormalPriority();
    }

    @Override
    public void onLoadMore() {
        // Refuses a new request while one is running or after the history is exhausted, and resets
        // the indicator so the list does not stay in its loading state.
        if (loading || !hasMore) {
            messageList.onLoadFinished(true, "");
            getLoadingDialog().showToast(getString(2131493584));
            return;
        }
        loading = true;
        String chatId = null;
        // The cursor is the first confirmed (state 0) message, which is the oldest server message
        // shown. Pending, failed and card entries are skipped. With none found the cursor is null,
        // and the latest page is requested again.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getState() == 0) {
                chatId = messages.get(i).getMsgId();
                break;
            }
        }
        loadMessages("1", chatId);
    }

    /**
     * Sends one message and then finds the local entry by localId, searching from the end. Success
     * replaces its id and time with the server's values and sets state 0, and failure sets state
     * 2. Both then scroll to the end.
     */
    public final void sendCustomerMsg(final String type, final String content, final String localId) {
        UserSendCustomerReq req = new UserSendCustomerReq(type, content);
        new CachedRequest<UserSendCustomerRsp>(this, req) {
            @Override
            public void handleSuccess(final UserSendCustomerRsp rsp) {
                super.handleSuccess(rsp);
                if (!imLoggedIn) {
                    initIm();
                }
                // When the server reports no customer agent, an incoming tip of type "4" is
                // appended, using the server's text or a fixed fallback and the default picture.
                if (rsp.hasNoCustomer()) {
                    FreeMsgTVO msgTemp = new FreeMsgTVO();
                    String tip;
                    if (StringUtils.isNotEmpty(rsp.getNotifyMsg())) {
                        tip = rsp.getNotifyMsg();
                    } else {
                        tip = getString(2131493585);
                    }
                    msgTemp.setMsgData(tip);
                    msgTemp.setDirection(1);
                    msgTemp.setState(0);
                    msgTemp.setCreateTime(System.currentTimeMillis());
                    msgTemp.setMsgType("4");
                    msgTemp.setCustomerPic(rsp.getDefaultPic());
                    messages.add(msgTemp);
                }
                for (int i = messages.size(); i > 0; i--) {
                    if (StringUtils.isEqual(messages.get(i - 1).getMsgId(), localId)) {
                        FreeMsgTVO msgTemp = messages.get(i - 1);
                        msgTemp.setMsgId(rsp.getMsgId() + "");
                        msgTemp.setState(0);
                        msgTemp.setCreateTime(rsp.getCreateTime());
                        chatAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.GONE);
                        break;
                    }
                }
                if (messageList.getCount() > 1) {
                    messageList.setSelection(messageList.getCount() - 1);
                }
            }

            @Override
            public void handleError(final UserSendCustomerRsp rsp) {
                super.handleError(rsp);
                for (int i = messages.size(); i > 0; i--) {
                    if (StringUtils.isEqual(messages.get(i - 1).getMsgId(), localId)) {
                        messages.get(i - 1).setState(2);
                        chatAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.GONE);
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
     * Fetches the storage config and stores it. The callback runs only on success, so an upload
     * waiting on it does not start if the request fails.
     */
    public final void loadQnConfig(final QnConfigCallback config) {
        GetQNConfigReq req = new GetQNConfigReq();
        new CachedRequest<GetQNConfigRsp>(this, req) {
            @Override
            public void handleSuccess(final GetQNConfigRsp rsp) {
                super.handleSuccess(rsp);
                qnConfig = rsp;
                if (config != null) {
                    config.onConfigReady();
                }
            }
        }.setNormalPriority();
    }

    /**
     * The info and type extras are only added when info is non-empty, so a plain chat opens with
     * type 0 and no card.
     */
    public static void startChat(Context context, String info, int type) {
        Intent intent = new Intent(context, CustomerChatActivity.class);
        if (!StringUtils.isEmpty(info)) {
            intent.putExtra("info", info);
            intent.putExtra("type", type);
        }
        context.startActivity(intent);
    }

    /**
     * Lets sendMsgType postpone an upload until loadQnConfig has stored the storage config.
     */
    public interface QnConfigCallback {
        void onConfigReady();
    }
}
