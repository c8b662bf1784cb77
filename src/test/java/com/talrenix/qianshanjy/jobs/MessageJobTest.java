/*
 * Tests the message centre, links inside messages and push handling against a StubServer, for a
 * user signed in during setUp. Messages are created on the server with MessageActions.send.
 * Screens are then built, and list rows are counted without header and footer views. A push is fed
 * as JSON to PushAgent.handleMessage, the PushIntentService that this starts is run by hand, and
 * the posted notification is read back to get the Intent it would open. The receiveStatus field of
 * each sent message object is polled to see a read mark reach the server.
 */
package com.talrenix.qianshanjy.jobs;

import static com.talrenix.qianshanjy.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.GetMessageCenterCountReq;
import com.talrenix.qianshanjy.rsp.GetMessageCenterCountRsp;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.MessageActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.tools.StepService;
import com.talrenix.qianshanjy.ui.BlankActivity;
import com.talrenix.qianshanjy.ui.MessageCenterActivity;
import com.talrenix.qianshanjy.ui.MessageDetailActivity;
import com.talrenix.qianshanjy.ui.MyInquiryActivity;
import com.talrenix.qianshanjy.ui.RemoteInquiryActivity;
import com.talrenix.qianshanjy.ui.WebViewActivity;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.talrenix.third.umeng.PushIntentService;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.request.CachedRequest;
import util.JsonUtils;

/** The messages job: the message centre against the stand-in server, links in messages, pushes through the Umeng stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {
    private StubServer server;
    /**
     * The server-side message store, used to send messages and to look them up by id after a
     * delete.
     */
    private MessageActions messages;
    private Accounts.User user;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        messages = server.group(MessageActions.class);
        user = AppServer.signIn(server, "13800000011");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void centreListsOpensMarksReadAndDeletes() throws Exception {
        // The reference is kept so that its receiveStatus and id can be checked later; null means
        // the message has no link.
        MessageActions.Message first = messages.send(user.id, 1, "血压偏高提醒", "请复测血压", null);
        messages.send(user.id, 2, "健康资讯", "少盐饮食", null);
        messages.send(user.id, 3, "报告已出", "查看报告", null);
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = centre.findViewById(R.id.listView);
        // The adapter count includes header and footer views, so those are subtracted to get the
        // message rows.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        assertEquals(3, unreadCount(centre));

        // Newest first: the first message is the last row.
        int row = list.getHeaderViewsCount() + 2;
        list.performItemClick(rowView(list, row), row, list.getAdapter().getItemId(row));
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        MessageDetailActivity shown = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals("请复测血压", String.valueOf(((android.widget.TextView) shown.findViewById(R.id.content)).getText()));
        // A freshly built row reflects the adapter's current item, so the hidden red dot shows the
        // item was marked read locally.
        assertEquals(View.GONE, rowView(list, row).findViewById(R.id.v_red).getVisibility());
        await(() -> first.receiveStatus == 1);
        assertEquals(2, unreadCount(centre));

        // Long press, then the dialog's delete (its cancel-id button).
        list.getOnItemLongClickListener().onItemLongClick(list, rowView(list, row), row, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // The delete must both remove the message from the server and shrink the list.
        await(() -> messages.message(first.id) == null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
    }

    @Test
    public void linkInMessageOpensItsScreenAndUnknownLinkNothing() throws Exception {
        messages.send(user.id, 5, "远程问诊", "医生已接诊", "app://app/remoteInquiry/home");
        messages.send(user.id, 5, "新功能", "敬请期待", "app://app/no/such/page");
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = centre.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

        // Newest first, the message with the unknown link sent second is the first data row.
        int unknown = list.getHeaderViewsCount();
        list.performItemClick(rowView(list, unknown), unknown, list.getAdapter().getItemId(unknown));
        // A null here means the unknown link started no activity at all.
        assertNull(shadowOf(centre).getNextStartedActivity());
        int link = unknown + 1;
        list.performItemClick(rowView(list, link), link, list.getAdapter().getItemId(link));
        assertEquals(RemoteInquiryActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Covers a type 8 push, two type 10 pushes and a boot broadcast.
     */
    @Test
    public void pushesBecomeNotificationsAndType10RefreshesTheOpenScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The data for type 8 carries inquiryId 7, which must come back as an extra on the
        // MyInquiryActivity Intent.
        push("8", "{\"inquiryId\":7,\"title\":\"问诊回复\",\"content\":\"医生已回复\"}");
        Intent open = notificationIntent();
        assertEquals(MyInquiryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7, open.getIntExtra("inquiryId", 0));

        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = centre.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 0);
        MessageActions.Message sent = messages.send(user.id, 1, "服药提醒", "该吃药了", null);
        // The centre is already open, and the type 10 push alone must refresh it from zero rows to
        // one.
        push("10", JsonUtils.toJson(sent));
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        Intent detail = notificationIntent();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Building the detail screen is what sends the read mark awaited next.
        Robolectric.buildActivity(MessageDetailActivity.class, detail).setup();
        await(() -> sent.receiveStatus == 1);

        // A pushed message with a web link opens it through the invisible router.
        MessageActions.Message news = messages.send(user.id, 2, "健康资讯", "冬季护心", "https://news.example/heart/1");
        push("10", JsonUtils.toJson(news));
        Intent blank = notificationIntent();
        assertEquals(BlankActivity.class.getName(), blank.getComponent().getClassName());
        BlankActivity router = Robolectric.buildActivity(BlankActivity.class, blank).setup().get();
        Intent web = shadowOf(router).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        await(() -> news.receiveStatus == 1);

        // After a boot the step counter starts again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        await(() -> {
            Intent service = shadowOf(app).getNextStartedService();
            return service != null && StepService.class.getName().equals(service.getComponent().getClassName());
        });
    }

    /** The server pushes a message: the Umeng stand-in hands it to the app's push service. */
    private static void push(String type, String data) throws Exception {
        // The message id is built from the type, so both type 10 pushes share one id. The
        // assertion checks that PushAgent started PushIntentService, which is then created and
        // started with startId 1 so that its handling runs.
        Application app = RuntimeEnvironment.getApplication();
        JSONObject extra = new JSONObject().put("type", type).put("data", data);
        JSONObject json = new JSONObject().put("msg_id", "m" + type).put("display_type", "custom")
                .put("body", new JSONObject().put("custom", "")).put("extra", extra);
        PushAgent.getInstance(app).handleMessage(new UMessage(json));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PushIntentService.class, started).create().startCommand(0, 1);
    }

    /**
     * Waits for notification 20100401, takes the Intent saved in its content PendingIntent, then
     * cancels all notifications so the next call waits for a new one instead of finding this one
     * again.
     */
    private static Intent notificationIntent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-slot array lets the lambda store the notification it finds.
        final Notification[] shown = new Notification[1];
        await(() -> (shown[0] = shadowOf(manager).getNotification(20100401)) != null);
        Intent open = shadowOf(shown[0].contentIntent).getSavedIntent();
        manager.cancelAll();
        return open;
    }

    /**
     * A null convertView makes the adapter build a new row each time, showing the item's current
     * state.
     */
    private static View rowView(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    /** The unread count that the home screen's dot reads. */
    private static int unreadCount(MessageCenterActivity screen) throws Exception {
        // The request runs with its own callback; handleSuccess keeps the count in the array, and
        // the await holds until the reply has arrived.
        final Integer[] count = new Integer[1];
        new CachedRequest<GetMessageCenterCountRsp>(screen, new GetMessageCenterCountReq()) {
            @Override
            public void handleSuccess(GetMessageCenterCountRsp rsp) {
                super.handleSuccess(rsp);
                count[0] = rsp.getMsgCount();
            }
        }.setNormalPriority();
        await(() -> count[0] != null);
        return count[0];
    }
}
