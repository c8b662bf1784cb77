/*
 * Drives the chat screens under Robolectric against a StubServer that setUp starts with
 * AppServer.start, with a user signed in through AppServer.signIn. Each test acts on real views
 * (clicks, typed text, touch events, handed-in activity results) and then polls with
 * AppServer.await until ChatActions' logs, or the screen's message list, show the effect; requests
 * finish on background threads and deliver on the main looper, so a plain assertion right after a
 * click would run too early. doctorMessageArrives builds an IM delivery, texts flattens a view's
 * text, openImChat opens an IM chat already signed in, and phoneStorage makes storage look
 * mounted. tearDown unregisters the app's IM listener and stops the server, so no test sees
 * another's messages.
 */
package com.talrenix.qianshanjy.jobs;

import static com.talrenix.qianshanjy.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.FreeMsgTVO;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.ChatActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.App;
import com.talrenix.qianshanjy.ui.CustomerChatActivity;
import com.talrenix.third.tim.activity.ChatNewActivity;
import com.talrenix.third.tim.activity.FreeChatActivity;
import com.talrenix.third.tim.activity.PhotoPreviewActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMElemType;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;

import app.avim.AvCallManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** Chat with a doctor and with customer service, through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    /**
     * Started fresh in each setUp and stopped in tearDown; its baseUrl is the address the app is
     * pointed at and the prefix of uploaded files.
     */
    private StubServer server;
    /**
     * The server's chat group: doctorSays and serviceSays seed history, and doctorLog, customerLog
     * and imMessages record what the app sent.
     */
    private ChatActions chat;
    /**
     * Signed in with a fixed mobile; user.id keys every log lookup and the expected upload path
     * and IM identifier.
     */
    private Accounts.User user;

    @Before
    public void setUp() throws Exception {
        // Must run first: start resets the app's static session and database and yields the server
        // whose accounts signIn needs to issue tokens.
        server = AppServer.start();
        chat = server.group(ChatActions.class);
        user = AppServer.signIn(server, "13800000021");
    }

    @After
    public void tearDown() {
        // freeChatShowsHistoryAndSendsText registers App as a message listener; removing it here
        // keeps a later test's IM deliveries from also reaching App.
        TIMManager.getInstance().removeMessageListener(App.getInstance());
        server.stop();
    }

    /** A free-chat message from the doctor as the IM delivers it: a custom element of type FREE (7). */
    static void doctorMessageArrives(String text) {
        // The type field is 7, the FREE custom element; the rest of the payload carries the shown
        // text.
        TIMCustomElem elem = new TIMCustomElem();
        // The text is put into the JSON as is, so callers pass text without quotes or backslashes.
        elem.setData(("{\"type\":7,\"data\":{\"content\":\"" + text + "\"}}").getBytes(StandardCharsets.UTF_8));
        // Delivered as a C2C message whose conversation and sender are both the doctor's job
        // number, as the doctor's side would send it.
        TIMManager.receiveMessage(TIMConversationType.C2C, ChatActions.DOCTOR_JOB_NUMBER, ChatActions.DOCTOR_JOB_NUMBER, elem);
    }

    /**
     * Depth first: each TextView gives its text plus "|" and stops there, so an EditText's inner
     * views are never visited; a layout holding "a" and "b" gives "a|b|", and any other leaf view
     * gives "".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void freeChatShowsHistoryAndSendsText() throws Exception {
        // Seeded before the screen is built, so the history request made on setup finds exactly
        // this one message.
        chat.doctorSays(user.id, "1", "您好，请描述症状");
        ActivityController<FreeChatActivity> controller = Robolectric.buildActivity(FreeChatActivity.class).setup();
        FreeChatActivity screen = controller.get();
        // Polls until the history request has answered and filled the list.
        await("history shown", () -> screen.messages.size() == 1);
        assertEquals("您好，请描述症状", screen.messages.get(0).getMsgData());
        assertEquals(View.GONE, screen.findViewById(R.id.btnSend).getVisibility()); // nothing to send yet
        screen.findViewById(R.id.btnChangePannel).performClick(); // before the input ever had focus

        ((EditText) screen.findViewById(R.id.etInput)).setText("头晕");
        // The seeded message is entry 0, so this send becomes entry 1 and the log reaches size 2.
        screen.findViewById(R.id.btnSend).performClick();
        await("text stored", () -> chat.doctorLog(user.id).size() == 2);
        assertEquals("头晕", chat.doctorLog(user.id).get(1).msgData);
        // A row reaches SUCCESS only after the server has answered the send; the last row is the
        // one just added.
        await("text sent", () -> screen.messages.get(screen.messages.size() - 1).getState() == FreeMsgTVO.SUCCESS);
        assertTrue("input row shown after a send", screen.findViewById(R.id.etInput).isShown());
        ((EditText) screen.findViewById(R.id.etInput)).setText("还胸闷");
        screen.findViewById(R.id.btnSend).performClick();
        // The third log entry; reaching it shows the send button works again after the first send.
        await("second text stored", () -> chat.doctorLog(user.id).size() == 3);

        // An image chosen and confirmed in the preview is uploaded through Qiniu, then sent as its URL.
        File photo = File.createTempFile("photo", ".jpg");
        // An 8 by 8 bitmap compressed to JPEG gives a small but valid image file to upload.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Handed to the screen directly as a result for request code 4 with the file in the
        // filePath extra and pic_org set, so no preview screen is started here.
        screen.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("filePath", photo.getPath()).putExtra("pic_org", true));
        await("image stored", () -> chat.doctorLog(user.id).size() == 4);
        ChatActions.Msg image = chat.doctorLog(user.id).get(3);
        assertEquals("2", image.msgType);
        // The stored data must be a URL on the test server under the chat upload path for this
        // user, "u" plus the id and an underscore; the message shows the actual value on failure.
        assertTrue(image.msgData, image.msgData.startsWith(server.baseUrl() + "/qiniu/chat/u" + user.id + "_"));
        // Fetching the URL back from the server and comparing byte counts shows the whole file was
        // uploaded.
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(image.msgData).openConnection();
        assertEquals(photo.length(), get.getInputStream().readAllBytes().length);
        // The newest row must carry the server's msgId for that image and be in SUCCESS state,
        // linking the screen row to the stored message.
        await("image row sent", () -> image.msgId.equals(screen.messages.get(screen.messages.size() - 1).getMsgId())
                && screen.messages.get(screen.messages.size() - 1).getState() == FreeMsgTVO.SUCCESS);

        // The doctor answers through the IM while the chat is open: the chat reloads and shows it.
        chat.doctorSays(user.id, "1", "请测量血压");
        // The answer was stored on the server just before, since the open chat reloads its history
        // when this IM delivery arrives.
        doctorMessageArrives("请测量血压");
        await("answer shown", () -> "请测量血压".equals(screen.messages.get(screen.messages.size() - 1).getMsgData()));

        // With the chat closed, the next message is a notification that opens the chat.
        controller.pause().stop().destroy();
        // Once the chat is destroyed, App is the listener that turns the next delivery into a
        // notification.
        AvCallManager.getInstance(RuntimeEnvironment.getApplication()).addMessageListener(App.getInstance()); // as MainActivity does
        doctorMessageArrives("明天复诊");
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one: the earlier delivery, made while the chat was open, posted no notification.
        assertEquals(1, notifications.getAllNotifications().size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("明天复诊", shadowOf(notification).getContentText());
        // The pending intent's saved intent is what a tap would start; its component must be the
        // free chat screen.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FreeChatActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        // Nothing is seeded, so the history loads empty and the log starts at size 0.
        ActivityController<FreeChatActivity> controller = Robolectric.buildActivity(FreeChatActivity.class).setup();
        FreeChatActivity screen = controller.get();
        // Waits for the history request to finish so it cannot overlap with the send below.
        await("history loaded", () -> !screen.loadingMessages);
        ((EditText) screen.findViewById(R.id.etInput)).setText("");
        screen.findViewById(R.id.btnSend).performClick();
        // An absence cannot be awaited, so the test waits 300 ms, runs the main looper once and
        // then checks that no message reached the server.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, chat.doctorLog(user.id).size());
        controller.pause().stop().destroy();
    }

    @Test
    public void voiceClipCancelledThenRecordsAgain() throws Exception {
        // Granted up front so pressing the talk button records instead of asking for the
        // microphone permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ActivityController<FreeChatActivity> controller = Robolectric.buildActivity(FreeChatActivity.class).setup();
        FreeChatActivity screen = controller.get();
        await("history loaded", () -> !screen.loadingMessages);
        screen.findViewById(R.id.emojiSwitch).performClick(); // to the hold-to-talk button
        // The talk button receives the touches; the record panel is visible only while a clip is
        // being held.
        View talk = screen.findViewById(R.id.btnRecord);
        View panel = screen.findViewById(R.id.recordPanel);
        // Hold, slide above the button and let go: the clip is dropped.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Released at y -50, above the button's top edge: the slide-up case, so the panel must
        // hide and the clip be dropped.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, -50, 0));
        assertEquals(View.GONE, panel.getVisibility());
        // The next hold records again.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Released the same way, so no recording is still running when the screen is destroyed.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 10, -50, 0));
        controller.pause().stop().destroy();
    }

    @Test
    public void customerServiceShowsGoodsCard() throws Exception {
        // The seeded customer-service message holds a goods JSON with the name the card must show.
        chat.serviceSays(user.id, "5", "{\"id\":8,\"name\":\"电子血压计\",\"pic\":\"\",\"price\":\"199\"}");
        ActivityController<CustomerChatActivity> controller = Robolectric.buildActivity(CustomerChatActivity.class).setup();
        CustomerChatActivity screen = controller.get();
        await("card loaded", () -> screen.messages.size() == 1);
        // Rows are built with getView and no recycled view, so the card's text is found whether or
        // not the list has laid it out.
        ListAdapter adapter = screen.messageList.getAdapter();
        String shown = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            shown += texts(adapter.getView(i, null, screen.messageList));
        }
        assertTrue(shown, shown.contains("电子血压计"));

        ((EditText) screen.findViewById(R.id.customer_chat_edit)).setText("有货吗");
        screen.findViewById(R.id.customer_chat_send).performClick();
        // The seeded card is entry 0, so the typed text is entry 1 and the log reaches size 2.
        await("text stored", () -> chat.customerLog(user.id).size() == 2);
        assertEquals("有货吗", chat.customerLog(user.id).get(1).msgData);
        controller.pause().stop().destroy();
    }

    @Test
    public void imChatSendsThroughTheImAndTellsTheServer() throws Exception {
        // Returns only after the IM sign-in has finished, so the send below can go through the IM.
        ActivityController<ChatNewActivity> controller = openImChat(user.id);
        ChatNewActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.chat_edittext1)).setText("胸闷");
        screen.findViewById(R.id.send).performClick();
        // imMessages records each message the app reports to the server after sending it through
        // the IM.
        await("message told to the server", () -> chat.imMessages.size() == 1);
        // toAccount must be the doctor's job number, the userName the chat was opened with.
        assertEquals(ChatActions.DOCTOR_JOB_NUMBER, chat.imMessages.get(0).get("toAccount"));
        assertTrue(chat.imMessages.get(0).get("msgContent"), chat.imMessages.get(0).get("msgContent").contains("胸闷"));
        controller.pause().stop().destroy();
    }

    @Test
    public void freeChatTapOnTheInputKeepsTheSendButton() throws Exception {
        ActivityController<FreeChatActivity> controller = Robolectric.buildActivity(FreeChatActivity.class).setup();
        FreeChatActivity screen = controller.get();
        await("history loaded", () -> !screen.loadingMessages);
        ((EditText) screen.findViewById(R.id.etInput)).setText("头晕");
        screen.findViewById(R.id.etInput).performClick(); // e.g. to move the cursor
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnSend).getVisibility());
        screen.findViewById(R.id.btnSend).performClick();
        await("text stored", () -> chat.doctorLog(user.id).size() == 1);
        assertEquals("头晕", chat.doctorLog(user.id).get(0).msgData);
        controller.pause().stop().destroy();
    }

    /** The IM chat with the doctor, signed into the IM. */
    static ActivityController<ChatNewActivity> openImChat(long userId) throws InterruptedException {
        // The extras open a one-to-one chat with the doctor's job number under the doctor's name
        // as title.
        Intent open = new Intent().putExtra("chatType", ChatNewActivity.CHAT_TYPE_C2C)
                .putExtra("userName", ChatActions.DOCTOR_JOB_NUMBER).putExtra("title", ChatActions.DOCTOR_NAME);
        ActivityController<ChatNewActivity> controller = Robolectric.buildActivity(ChatNewActivity.class, open).setup();
        ChatNewActivity screen = controller.get();
        // The IM signature comes from the server before the first send.
        AvCallManager.getInstance(screen).loginTim(screen, null);
        // The IM identifier is "user" plus the id, so user 21 would be "user21"; equality shows
        // the sign-in finished.
        await("signed into the IM", () -> ("user" + userId).equals(AvCallManager.getInstance(screen).getIdentifierValue()));
        return controller;
    }

    @Test
    public void imChatTapOnTheInputKeepsTheSendButton() throws Exception {
        ActivityController<ChatNewActivity> controller = openImChat(user.id);
        ChatNewActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.chat_edittext1)).setText("胸闷");
        screen.findViewById(R.id.chat_edittext1).performClick(); // e.g. to move the cursor
        assertEquals(View.VISIBLE, screen.findViewById(R.id.send).getVisibility());
        screen.findViewById(R.id.send).performClick();
        // (an empty history may have told the server "1" on opening, so the text is looked for, not counted)
        await("message told to the server", () -> chat.imMessages.stream().anyMatch(m -> m.get("msgContent").contains("胸闷")));
        controller.pause().stop().destroy();
    }

    /**
     * Storage as on a phone: mounted, with the app's external files inside the external storage folder (Robolectric
     * reports it removed and keeps the two folders apart, so take the whole disk as the storage).
     */
    static void phoneStorage() {
        // Without this, storage reads as removed and the photo file could not be made there.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // With "/" as the external storage folder, every path, including the app's external cache,
        // lies inside it.
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get("/"));
    }

    @Test
    public void imChatPhotoFromTheCameraIsSent() throws Exception {
        // Called before the chat opens, so the storage state is already in place when the photo
        // file is chosen.
        phoneStorage();
        ActivityController<ChatNewActivity> controller = openImChat(user.id);
        ChatNewActivity screen = controller.get();
        // This click brings up the tool row holding the take-photo control.
        screen.findViewById(R.id.kbs_tools_audio).performClick();
        assertTrue("take-photo control shown", screen.findViewById(R.id.kbs_tools_photo).isShown());
        screen.findViewById(R.id.kbs_tools_photo).performClick();
        // Takes the camera intent the screen started for a result; its request code is used to
        // route the result back.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Without the write grant the camera app could not write through the content address it
        // was given.
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The camera app writes the photo through the address it was given.
        ProfileJobTest.jpeg(screen, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 8, 8);
        // An empty result intent, as cameras return with EXTRA_OUTPUT set, so the screen must read
        // the photo from its own file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());

        // The preview opens on the photo; "send" hands it back to the chat.
        Intent previewIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        // The preview is built from the same intent the chat started, so it shows that photo.
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.photo_preview_send).performClick();
        // The preview's result code and intent are delivered to the chat as the answer to the
        // preview request.
        shadowOf(screen).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        // The newest message in the conversation is an image of that photo.
        String photo = previewIntent.getStringExtra("photo_url");
        AtomicReference<TIMMessage> last = new AtomicReference<>();
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, ChatActions.DOCTOR_JOB_NUMBER);
        // Each poll asks the conversation for its newest message; the callback stores it in an
        // AtomicReference, which the check then reads.
        await("photo sent", () -> {
            conversation.getMessage(1, null, new com.tencent.TIMValueCallBack<List<TIMMessage>>() {
                @Override public void onSuccess(List<TIMMessage> messages) { last.set(messages.isEmpty() ? null : messages.get(0)); }
                @Override public void onError(int code, String desc) { }
            });
            // Passes only when the newest message is an image element whose path equals the
            // preview's photo.
            return last.get() != null && last.get().getElement(0).getType() == TIMElemType.Image
                    && photo.equals(((TIMImageElem) last.get().getElement(0)).getPath());
        });
        // The photo file must be non-empty, so the image sent is the one written through the
        // camera address.
        assertTrue(photo, new File(photo).length() > 0);
        controller.pause().stop().destroy();
    }
}
