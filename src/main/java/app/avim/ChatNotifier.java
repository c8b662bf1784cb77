/*
 * Turns an incoming IM message into either a status-bar notification or the call screen.
 * showMessageNotification reads only the first element of the message. It builds a title and a
 * notice text from the element type and, for custom elements, from the JSON type. It then checks
 * again whether the element is an audio/video call invitation whose end time has not passed, and
 * if so opens the call activity. Otherwise it hands the title and text to showChatNotification.
 * That method chooses the customer-service or free chat screen by comparing the title, and posts
 * the notification under the id that ChannelRouter derives from that choice.
 */
package app.avim;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talrenix.qianshanjy.model.BaseCutomMessage;
import com.talrenix.qianshanjy.model.CustomAVInfo;
import com.talrenix.qianshanjy.model.CustomMsg;
import com.talrenix.qianshanjy.model.CustomMsgData;
import com.talrenix.qianshanjy.ui.AvFreightActivity;
import com.talrenix.qianshanjy.ui.CustomerChatActivity;
import com.talrenix.third.tim.activity.FreeChatActivity;
import com.talrenix.third.tim.entry.CustomMessageInfo;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.umeng.message.common.UPushNotificationChannel;
import com.umeng.umzid.R;

import util.JsonUtils;
import app.util.Logger;
import util.StringUtils;
import app.util.AndroidUtils;

/**
 * 聊天消息通知
 */
public class ChatNotifier {

    /**
     * 根据收到的消息显示通知或拉起通话页面
     *
     * @param message 消息
     * @param context 上下文
     */
    public static void showMessageNotification(TIMMessage message, Context context) {
        // A null message returns without any notification.
        if (message == null) {
            return;
        }
        TIMConversationType type = message.getConversation().getType();
        String title;
        // Only group and one-to-one conversations go on; every other conversation type is dropped
        // silently.
        if (type != TIMConversationType.Group && type != TIMConversationType.C2C) {
            return;
        }
        // A group keeps an empty title and C2C uses the app name. A CUSTOMER custom message
        // overrides the title below, and that title is what later routes the tap to customer chat.
        title = "";
        switch (type) {
            case C2C:
                title = context.getString(R.string.app_name);
                break;
        }

        // Every branch of the switch below assigns notice, so this starting value is always
        // replaced when the switch completes.
        String notice = "[语音]";
        // Only element 0 decides the text, and this needs at least one element; any later elements
        // are ignored.
        TIMElem elem = message.getElement(0);
        switch (elem.getType()) {
            case Text:
                notice = ((TIMTextElem) elem).getText();
                break;
            case Image:
                notice = "[图片]";
                break;
            case Custom: {
                // The payload bytes are decoded with the platform default charset before JSON
                // parsing.
                String msgData = new String(((TIMCustomElem) elem).getData());
                try {
                    // A null result from fromJson (empty data) falls back to the generic text; a
                    // missing type already reads as NO_SUPPORT.
                    BaseCutomMessage bill = JsonUtils.fromJson(msgData, BaseCutomMessage.class);

                    if (bill == null)
                        notice = context.getString(R.string.tip_extracted_message);
                    else
                    switch (bill.getEnumType()) {

                        case QUESTION:
                            notice = "一条新消息";
                            break;
                        case TEXT: {

                            // TEXT, FREE and CUSTOMER parse the same JSON a second time, now as a
                            // typed wrapper, to read the message content. A null data object gives
                            // "一条新消息".
                            CustomMsgData<CustomMsg> info = JsonUtils.fromJson(msgData, new TypeToken<CustomMsgData<CustomMsg>>() {
                            }.getType());
                            if (info.getData() != null)
                                notice = info.getData().getContent();
                            else
                                notice = "一条新消息";
                        }
                        break;
                        case FREE: {

                            CustomMsgData<CustomMsg> info = JsonUtils.fromJson(msgData, new TypeToken<CustomMsgData<CustomMsg>>() {
                            }.getType());
                            if (info.getData() != null)
                                notice = info.getData().getContent();
                            else
                                notice = "一条新消息";
                        }
                        break;
                        // Setting the customer-service title here is the only way, in the code
                        // shown, that showChatNotification picks the customer chat screen and
                        // notification id 2.
                        case CUSTOMER: {
                            title = context.getString(R.string.string_customer_service);
                            CustomMsgData<CustomMsg> info = JsonUtils.fromJson(msgData, new TypeToken<CustomMsgData<CustomMsg>>() {
                            }.getType());
                            if (info.getData() != null)
                                notice = info.getData().getContent();
                            else
                                notice = "一条新消息";
                        }
                        break;

                        case AUDIO:
                            notice = "[语音]";
                            break;
                        case IMAGE:
                            notice = "[图片]";
                            break;
                        default:
                            notice = context.getString(R.string.tip_extracted_message);
                            break;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    notice = context.getString(R.string.tip_extracted_message);
                }
            }
            break;
            case Sound:
                notice = "[语音]";
                break;
            default:
                notice = context.getString(R.string.tip_extracted_message);
                break;
        }

        // This value is only logged and does not affect which path is taken.
        boolean isRead = !message.isRead();

        Logger.debug("isRead" + isRead);

        // This is a second pass over the same first element, used to decide between the call
        // screen and a notification.
        if (message.getElement(0).getType() == TIMElemType.Custom) {
            String msgData = new String(((TIMCustomElem) message.getElement(0)).getData());

            BaseCutomMessage bill = null;
            // Unlike the switch above, this catches any Exception. A parse failure leaves bill
            // null and leads to a normal notification.
            try {
                bill = JsonUtils.fromJson(msgData, BaseCutomMessage.class);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // For AV messages the payload is parsed again by MessageParser, which reads a numeric
            // "type" field and fills the call data only for type 2.
            if (bill != null && bill.getEnumType() == CustomMsgData.CustomType.AV) {

                CustomMessageInfo data = MessageParser.parseCustomMessage(((TIMCustomElem) message.getElement(0)).getData());
                if (data != null) {
                    CustomAVInfo callAvInfo = data.getData();

                    long current = System.currentTimeMillis();

                    // endTime is compared with System.currentTimeMillis, so it is treated as epoch
                    // milliseconds. For example, endTime 5000 ms ahead launches the call screen. A
                    // missing or past endTime shows neither the call screen nor any notification.
                    if (callAvInfo != null && callAvInfo.getEndTime() != null && current < callAvInfo.getEndTime()) {
                        launchAvFreight(context, data, message, callAvInfo);
                    }
                } else {
                    showChatNotification(context, title, notice);
                }
            } else {
                showChatNotification(context, title, notice);
            }
        } else {

            showChatNotification(context, title, notice);
        }
    }

    /**
     * Passes the room and doctor ids from the parsed data, the message's unique id, the
     * conversation peer, and the end time. callAvInfo is the same object that data.getData()
     * returns in the caller.
     */
    public static void launchAvFreight(Context context, CustomMessageInfo data, TIMMessage message, CustomAVInfo callAvInfo) {
        AvFreightActivity.launch(context, data.getData().getRoomId(), message.getMsgUniqueId(), data.getData().getDoctorId(),
                message.getConversation().getPeer(), callAvInfo.getEndTime());
    }

    /**
     * Posts a tappable notification that opens the customer chat or free chat screen. It returns
     * early when that screen is already in front.
     */
    public static void showChatNotification(Context context, String title, String notice) {
        NotificationManager notificationManager = ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE));
        Notification notification;
        // A null or empty notice, or the literal "[]", is shown as "一条新消息".
        if (!StringUtils.isNotEmpty(notice) || notice.equals("[]"))
            notice = "一条新消息";

        boolean isCustomerChat = false;

        // The route is chosen by text equality with the customer-service string. A group title of
        // "" or the app-name title therefore goes to free chat.
        if (title != null && title.equals(context.getString(R.string.string_customer_service))) {
            isCustomerChat = true;
        }

        Intent intent = null;
        if (isCustomerChat) {
            intent = new Intent(context, CustomerChatActivity.class);

            //如果当前页面是聊天，则不需要弹出
            if (AndroidUtils.isTopActivityNamed(context, CustomerChatActivity.class.getName()))
                return;
        } else {
            intent = new Intent(context, FreeChatActivity.class);
            // The extra is added before the top-activity check, so an early return simply discards
            // the intent.
            intent.putExtra("userName", AvCallManager.getInstance(context).getDoctorJobNumberValue());

            //如果当前页面是咨询，则不需要弹出
            if (AndroidUtils.isTopActivityNamed(context, FreeChatActivity.class.getName()))
                return;
        }

        // A unique action per notification keeps each Intent distinct when PendingIntents are
        // matched, because extras alone do not make two intents differ.
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        //跳转到聊天页面
        intent.putExtra("chatType", 0);

        // SINGLE_TOP together with CLEAR_TOP reuses an existing instance of the chat screen and
        // removes any activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        Notification.Builder builder;
        // From Android O on, the builder needs a channel id, taken here from the push library's
        // default channel. Both branches otherwise build the same notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = UPushNotificationChannel.getDefaultMode(context);
            builder = new Notification.Builder(context, notificationChannel.getId());

            // The visible title is always the app name. The computed title appears only in the
            // ticker, for example ":hello" for a group message.
            notification = builder.setContentTitle(context.getString(R.string.app_name)).setContentText(notice)
                    .setContentIntent(pendingIntent).setTicker(title + ":" + notice).setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.lib_launcher).setAutoCancel(true).getNotification();

        } else {
            builder = new Notification.Builder(context);

            notification = builder.setContentTitle(context.getString(R.string.app_name)).setContentText(notice)
                    .setContentIntent(pendingIntent).setTicker(title + ":" + notice).setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.lib_launcher).setAutoCancel(true).getNotification();
        }

        // Customer chat posts with id 2 and free chat with id 1. A new notification of the same
        // kind replaces the one already showing.
        notificationManager.notify(ChannelRouter.getChannelCode(isCustomerChat), notification);
    }

}
