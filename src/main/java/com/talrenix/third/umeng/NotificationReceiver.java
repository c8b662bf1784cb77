/*
 * Turns a push message, rebroadcast inside the app as a JSON string, into a system notification.
 * The JSON is wrapped in a UMessage, and its extra "type" picks how the "data" JSON is parsed and
 * which screen the notification opens. Types 3 to 5 go to the relatives screen or a saved launch
 * notification, 6 and 7 to the notice page, and 8 to an inquiry. Type 10 opens a web page or
 * message detail screen, then sends a push broadcast. Messages without a type are read from the
 * custom field instead. Any exception is logged, and the message is dropped.
 */
package com.talrenix.third.umeng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.CustomMessage;
import com.talrenix.qianshanjy.model.HighRiskMsg;
import com.talrenix.qianshanjy.model.Msg;
import com.talrenix.qianshanjy.model.UserPushMsgLogTVO;
import com.talrenix.qianshanjy.ui.BlankActivity;
import com.talrenix.qianshanjy.ui.MessageDetailActivity;
import com.talrenix.qianshanjy.ui.MyInquiryActivity;
import com.talrenix.qianshanjy.ui.MyRelativesActivity;
import com.umeng.message.entity.UMessage;

import app.notify.NotificationHelper;

import org.json.JSONObject;

import util.JsonUtils;
import app.util.Logger;
import util.StringUtils;

public class NotificationReceiver extends BroadcastReceiver {
    public NotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("NotificationReceiver = " + intent.getAction());
        // Only the action sent by PushIntentService is handled; any other broadcast reaching this
        // receiver is ignored.
        if (!"com.talrenix.qianshanjy.action.TALRENIX_RECEIVED".equals(intent.getAction()))
            return;
        try {
            String notification = intent.getStringExtra("message");
            // A missing or malformed "message" extra makes the JSONObject constructor throw, which
            // ends in the catch block below.
            UMessage message = new UMessage(new JSONObject(notification));
            Logger.info("message = " + notification);

            //message.extra可以接收设置
            if (message.extra.containsKey("type")) {
                // A typed message without a "data" entry is dropped with no notification.
                if (!message.extra.containsKey("data"))
                    return;
                String data = message.extra.get("data");
                String type = message.extra.get("type");
                switch (type) {
                    case "3":
                    case "4":
                    case "5": {
                        HighRiskMsg msg = JsonUtils.fromJson(data, HighRiskMsg.class);
                        // With no relative id, a plain launch notification is shown and also saved
                        // under its type. Otherwise the notification opens MyRelativesActivity at
                        // that relative's detail path, for example "/wechat/family/detail/42" for
                        // id 42.
                        if (msg.getRelativeId() == null) {
                            NotificationHelper.showLaunchNotification(context, msg.getTitle(), msg.getContent());
                            NotificationHelper.saveNotification(context, type, data, true);
                        } else {
                            Intent open = new Intent(context, MyRelativesActivity.class);
                            open.putExtra("url", "/wechat/family/detail/" + msg.getRelativeId());
                            NotificationHelper.createNotification(context, msg.getTitle(), msg.getContent(), open);
                        }
                    }
                    break;
                    case "6":
                    case "7": {
                        Msg msg = JsonUtils.fromJson(data, Msg.class);
                        Intent open = new Intent(context, MyRelativesActivity.class);
                        open.putExtra("url", "/wechat/notice");
                        NotificationHelper.createNotification(context, msg.getTitle(), msg.getContent(), open);
                    }
                    break;
                    case "8": {
                        JSONObject jo = new JSONObject(data);
                        Intent open = new Intent(context, MyInquiryActivity.class);
                        // getInt throws if "inquiryId" is absent, so no notification appears. A
                        // missing title or content only becomes an empty string through optString.
                        open.putExtra("inquiryId", jo.getInt("inquiryId"));
                        NotificationHelper.createNotification(context, jo.optString("title"), jo.optString("content"), open);
                    }
                    break;
                    case "10": {    //  根据推送内容跳转到不同页面
                        UserPushMsgLogTVO logTVO=JsonUtils.fromJson(data,UserPushMsgLogTVO.class);
                        Intent open;
                        // If executeContent is a URL, BlankActivity gets it as the intent data.
                        // Otherwise MessageDetailActivity gets the whole object re-serialized as
                        // JSON in "data". Both get the message id as "push_msg_id".
                        if (StringUtils.isUrl(logTVO.getExecuteContent())) {
                            open = new Intent(context, BlankActivity.class);
                            open.putExtra("push_msg_id",logTVO.getId());
                            open.setData(Uri.parse(logTVO.getExecuteContent()));
                        }else{
                            open = new Intent(context, MessageDetailActivity.class);
                            open.putExtra("push_msg_id",logTVO.getId());
                            open.putExtra("data", JsonUtils.toJson(logTVO));
                        }
                        if(logTVO!=null)
                            NotificationHelper.createNotification(context, logTVO.getMsgTitle(), logTVO.getMsgContent(), open);
                        else{
                            if (message.text != null || message.title != null)
                                NotificationHelper.showLaunchNotification(context, message.title == null ? context.getString(R.string.app_name) : message.title, message.text != null ? message.text : "");
                        }
                        // Sent after either notification branch, tagged with type "10".
                        NotificationHelper.sendPushBroadcast(context, type);
                    }
                    break;
                    default: {
                        // Other types, such as "1" or "9", show a launch notification only if a
                        // title or text exists. A missing title becomes the app name and missing
                        // text becomes "", so title null with text "hi" shows the app name and
                        // "hi".
                        if (message.text != null || message.title != null)
                            NotificationHelper.showLaunchNotification(context, message.title == null ? context.getString(R.string.app_name) : message.title, message.text != null ? message.text : "");
                    }

                }
            } else {
                // Messages without a "type" extra are read from the custom field. Only custom type
                // "2" produces a notification.
                CustomMessage msg = JsonUtils.fromJson(message.custom, CustomMessage.class);
                switch (msg.getType()) {
                    case "2":
                        if (msg.getType() == null || msg == null
                                || msg.getList() == null
                                || msg.getList().size() == 0) {
                            return;
                        }
                        // Only the first list entry is shown, and that entry alone is saved as
                        // JSON under the message type.
                        NotificationHelper.showLaunchNotification(context, msg.getList().get(0).getTitle(),
                                msg.getList().get(0).getContent());
                        NotificationHelper.saveNotification(context, msg.getType(), JsonUtils.toJson(msg.getList().get(0)), true);
                        break;
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged; the push produces no notification.
            Logger.error(e.getMessage());
        }
    }
}
