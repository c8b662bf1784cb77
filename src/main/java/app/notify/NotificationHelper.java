/*
 * Keeps pending app notifications in shared preferences as one JSON map keyed by type string, with
 * at most one NotificationMsg per type, and turns them into in-app dialogs or system
 * notifications. Each save method reads the whole map, changes one entry, writes it all back with
 * commit and can broadcast the type; type "1" entries hold a nested JSON map of LocalMedicalRemind
 * keyed by time. handleStoredNotifications picks the highest-priority stored type and calls one
 * show method, and each show method ignores messages of other types and parses the data before
 * building its dialog. Clearing an entry also cancels all of the app's system notifications.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.HighRiskMsg;
import com.talrenix.qianshanjy.model.LocalMedicalRemind;
import com.talrenix.qianshanjy.model.MedicationReminder;
import com.talrenix.qianshanjy.model.NotificationMsg;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.GeneDetectionH5Activity;
import com.talrenix.qianshanjy.ui.HospitalListActivity;
import com.talrenix.qianshanjy.ui.MedicalNotifyActivity;
import com.talrenix.qianshanjy.ui.RemoteInquiryActivity;
import com.talrenix.qianshanjy.ui.dialog.MedicationReminderDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.message.common.UPushNotificationChannel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.dialog2.SpeechDialog;
import app.util.AndroidUtils;
import app.util.DateUtils;
import util.JsonUtils;
import app.util.Logger;

/**
 * 处理通知消息工具类
 */
public class NotificationHelper
{
    /**
     * 处理已保存的通知消息
     *
     * @param activity 页面
     */
    public static void handleStoredNotifications(final BaseActivity activity)
    {
        // The Gson TypeToken captures the generic Map type, so the JSON comes back as
        // NotificationMsg values rather than raw maps.
        Type type = new TypeToken<Map<String, NotificationMsg>>()
        {
        }.getType();
        // A missing key reads as "{}", which gives an empty map and no dialog.
        Map<String, NotificationMsg> source = (Map<String, NotificationMsg>) JsonUtils.fromJson(BaseActivity.preferences.getString("notifications", "{}"), type);
        Logger.info("notifications = " + JsonUtils.toJson(source));
        // Only one dialog is shown per call, by fixed priority 5, 4, 3, 2, 1. With "2" and "4"
        // stored, only the risk dialog for "4" appears; showMedicationDialog's confirm handler
        // clears its own entry and calls back here to reach the next stored type.
        if (source.containsKey("5"))
        {
            showRiskDialog(activity, source.get("5"));
        } else if (source.containsKey("4"))
        {
            showRiskDialog(activity, source.get("4"));
        } else if (source.containsKey("3"))
        {
            showRiskDialog(activity, source.get("3"));
        } else if (source.containsKey("2"))
        {
            showMedicationDialog(activity, source.get("2"));
        } else if (source.containsKey("1"))
        {
            showReminderDialog(activity, source.get("1"));
        }
    }

    /**
     * 显示用药提醒通知信息
     *
     * @param activity 页面
     * @param msg      消息信息
     */
    public static void showReminderDialog(BaseActivity activity, NotificationMsg msg)
    {
        // Only type "1" messages carry the reminder map; all other types return at once.
        if (!"1".equals(msg.getType())) return;
        Type type = new TypeToken<Map<Long, LocalMedicalRemind>>()
        {
        }.getType();
        // Keys are reminder times and are compared directly with current below.
        Map<Long, LocalMedicalRemind> source = (Map<Long, LocalMedicalRemind>) JsonUtils.fromJson(msg.getData(), type);
        if (source == null) return;
        Map.Entry<Long, LocalMedicalRemind> choose = null;
        // The current time is formatted by DateUtils and reparsed with the HH:mm pattern, which
        // gives the value the keys are compared against.
        Long current = DateUtils.parseToMillis(DateUtils.formatCurrentTime(), "HH:mm");
        for (Map.Entry<Long, LocalMedicalRemind> entry : source.entrySet())
        {
            // Reminders whose first show time is still in the future are skipped.
            if (entry.getValue().getFirstShowTime() > System.currentTimeMillis())
                continue;
            // The window opens 6 minutes (360,000 ms) before the key and closes 2 hours (7,200,000
            // ms) after it; for a key of 28,800,000 it runs from 28,440,000 to 36,000,000.
            long min = entry.getKey() - 1 * 60 * 1000 * 6;
            long max = entry.getKey() + 1 * 60 * 1000 * 60 * 2;
            if (min <= current && current <= max)
            {
                // A never-shown entry is chosen but the loop goes on, so a later never-shown entry
                // replaces it. An entry last shown on an earlier date is chosen and ends the loop.
                // One already shown today is skipped, so a reminder is not picked again on the
                // same date.
                if (entry.getValue().getDialogShowTime() == null)
                {
                    choose = entry;
                } else if (!DateUtils.formatDate(System.currentTimeMillis())
                        .equals(DateUtils.formatDate(entry.getValue().getDialogShowTime())))
                {
                    choose = entry;
                    break;
                }
            }
        }
        if (choose == null) return;
        // The show time is stamped and saved, without a broadcast, before the dialog is built, so
        // a second call in the same window sees the reminder as shown today.
        choose.getValue().setDialogShowTime(System.currentTimeMillis());
        saveReminder(activity, choose.getValue(), false);
        List<com.talrenix.qianshanjy.model.UserMedicalRemind> reminds = MedicalNotifyActivity.getRemindsAtTime(activity, choose.getKey());
        // Reminders for the chosen time come from MedicalNotifyActivity; a null result means no
        // dialog.
        if (reminds == null) return;
        MedicationReminderDialog dialog = new MedicationReminderDialog(activity, choose.getKey(), reminds)
        {
            @Override
            public void dismiss()
            {
                super.dismiss();
                // Closing the reminder dialog also removes all of the app's system notifications.
                NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
            }
        };
        dialog.playReminders();
    }

    /**
     * 显示预警通知信息
     *
     * @param activity     页面
     * @param notification 消息内容
     */
    public static void showRiskDialog(final BaseActivity activity, final NotificationMsg notification)
    {
        // Only types "3", "4" and "5" go further, and their data must parse as HighRiskMsg.
        if (!("5".equals(notification.getType())) && !("4".equals(notification.getType())) && !("3".equals(notification.getType())))
            return;
        HighRiskMsg msg = JsonUtils.fromJson(notification.getData(), HighRiskMsg.class);
        if (msg == null) return;
        // One Intent is shared by the cancel handler's branches, which differ only in the target
        // class they set.
        final Intent intent = new Intent();
        SpeechDialog dialog = new SpeechDialog(activity, notification.getType(), msg.getTitle(), msg.getContent())
        {
            @Override
            public void onCancel()
            {
                // After the default cancel handling, the follow-up action depends on the message
                // type.
                super.onCancel();
                if ("3".equals(notification.getType()))
                {
                    // This is skipped when the current screen already is that activity, so the
                    // activity is not opened on top of itself.
                    if (!(activity instanceof RemoteInquiryActivity))
                    {
                        intent.setClass(activity, RemoteInquiryActivity.class);
                        activity.startActivity(intent);
                    }
                } else if ("4".equals(notification.getType()))
                {
                    if (!(activity instanceof HospitalListActivity))
                    {
                        // Without a known location the hospital list is not opened, and a
                        // location-failure message is shown instead.
                        if (BaseActivity.location == null)
                        {
                            activity.getLoadingDialog().showMessage(R.string.location_failed);
                        } else
                        {
                            intent.setClass(activity, HospitalListActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                } else if ("5".equals(notification.getType()))
                {
                    // Type "5" dials a fixed number through AndroidUtils.callPhone.
                    AndroidUtils.callPhone(activity, "120");
                }
            }
        };
        dialog.startSpeech();
    }

    /**
     * 显示用药通知信息
     *
     * @param activity     页面
     * @param notification 消息内容
     */
    public static void showMedicationDialog(final BaseActivity activity, final NotificationMsg notification)
    {
        // Only type "2" is handled, and its data parses as MedicationReminder.
        if (!("2".equals(notification.getType()))) return;
        MedicationReminder reminder = JsonUtils.fromJson(notification.getData(), MedicationReminder.class);
        if (reminder == null) return;
        // The message text is the time string followed directly by the content, with no separator
        // between them.
        BaseDialog dialog = new MessageDialog(activity, reminder.getTitle(),
                reminder.getTime() + reminder.getContent())
        {
            @Override
            public void onConfirm()
            {
                super.onConfirm();
                // Confirming clears the stored type-2 entry and then reruns
                // handleStoredNotifications, so the next pending notification appears.
                clearNotification(activity, notification.getType());
                handleStoredNotifications(activity);
            }

            @Override
            public void onCancel()
            {
                super.onCancel();
                // Cancelling also clears the entry and then opens the detection page. The type
                // check below always passes here, because only type "2" gets past the first line
                // of the method.
                clearNotification(activity, notification.getType());
                if ("2".equals(notification.getType()))
                {
                    Intent intent = new Intent();
                    intent.setClass(activity, GeneDetectionH5Activity.class);
                    activity.startActivity(intent);
                }
            }
        };
        // The extra button and icon are added for type "2" before the dialog is shown modally.
        switch (notification.getType())
        {
            case "2":
                dialog.addButton(activity.getString(R.string.goto_detection));
                dialog.setMessageIcon(R.drawable.dialog_tip);
                break;
            default:
                break;
        }
        dialog.showModal();
    }

    /**
     * 删除通知
     *
     * @param activity 页面
     * @param type     通知类型
     */
    public static void clearNotification(BaseActivity activity, String type)
    {
        // A null activity or type does nothing.
        if (activity == null || type == null) return;
        Type type2 = new TypeToken<Map<String, NotificationMsg>>()
        {
        }.getType();
        Map<String, NotificationMsg> source = (Map<String, NotificationMsg>) JsonUtils.fromJson(BaseActivity.preferences.getString("notifications", "{}"), type2);
        // Removing an absent type returns null and stops here, leaving both preferences and system
        // notifications untouched.
        NotificationMsg msg = source.remove(type);
        if (msg == null) return;
        Logger.info("clear notification = " + JsonUtils.toJson(msg));
        // commit writes synchronously, so a read straight after it sees the change.
        BaseActivity.preferences.edit().putString("notifications", JsonUtils.toJson(source)).commit();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll clears every notification this app has posted, not only those tied to the
        // removed type.
        manager.cancelAll();
    }

    /**
     * 添加通知
     *
     * @param context   页面
     * @param type      通知类型
     * @param data      通知数据
     * @param broadcast 是否广播
     */
    public static void saveNotification(Context context, String type, String data, boolean broadcast)
    {
        // Any null argument drops the save without a word.
        if (context == null || type == null || data == null) return;
        NotificationMsg msg = new NotificationMsg(type, data);
        Type type2 = new TypeToken<Map<String, NotificationMsg>>()
        {
        }.getType();
        Map<String, NotificationMsg> source = (Map<String, NotificationMsg>) JsonUtils.fromJson(BaseActivity.preferences.getString("notifications", "{}"), type2);
        String temp = "update notifications -> " + JsonUtils.toJson(source);
        if (source.containsKey(type))
        {
            temp += "\n\t\tadd : " + JsonUtils.toJson(msg);
        } else
        {
            temp += "\n\t\tupdate : " + JsonUtils.toJson(msg);
        }
        // put replaces any stored entry of the same type, so each type keeps only its latest
        // message.
        source.put(type, msg);
        Logger.info(temp + "" + JsonUtils.toJson(source));
        BaseActivity.preferences.edit().putString("notifications", JsonUtils.toJson(source)).commit();
        // When asked to, it broadcasts the type after the write, so receivers read the updated
        // map.
        if (broadcast) sendPushBroadcast(context, type);
    }

    /**
     * 保存用药提醒通知
     *
     * @param context   上下文
     * @param reminder  提醒信息
     * @param broadcast 是否广播
     */
    public static void saveReminder(Context context, LocalMedicalRemind reminder, boolean broadcast)
    {
        Type type = new TypeToken<Map<String, NotificationMsg>>()
        {
        }.getType();
        Map<String, NotificationMsg> source = (Map<String, NotificationMsg>) JsonUtils.fromJson(BaseActivity.preferences.getString("notifications", "{}"), type);
        NotificationMsg msg = source.get("1");
        Map<Long, LocalMedicalRemind> map;
        // With no stored reminder entry yet, a new type "1" message starts with this reminder
        // alone.
        if (msg == null || msg.getData() == null)
        {
            msg = new NotificationMsg();
            msg.setType("1");
            map = new HashMap<>();
            Logger.info("add reminder -> " + JsonUtils.toJson(reminder));
            map.put(reminder.getTime(), reminder);
        } else
        {
            Type type2 = new TypeToken<Map<Long, LocalMedicalRemind>>()
            {
            }.getType();
            map = (Map<Long, LocalMedicalRemind>) JsonUtils.fromJson(msg.getData(), type2);
            LocalMedicalRemind medicalRemind = map.get(reminder.getTime());
            if (medicalRemind == null)
            {
                Logger.info("add reminder -> " + JsonUtils.toJson(reminder));
            } else
            {
                // An earlier dialog show time is kept when the incoming reminder has none, so
                // re-saving a reminder does not let it pop up again on the same date.
                if (reminder.getDialogShowTime() == null && medicalRemind.getDialogShowTime() != null)
                {
                    reminder.setDialogShowTime(medicalRemind.getDialogShowTime());
                }
                Logger.info("update reminder -> " + JsonUtils.toJson(medicalRemind) + "" + JsonUtils.toJson(reminder));
            }
            // A reminder already stored at the same time is replaced.
            map.put(reminder.getTime(), reminder);
        }
        msg.setData(JsonUtils.toJson(map));
        // saveNotification replaces the whole type "1" entry with the merged map.
        saveNotification(context, msg.getType(), msg.getData(), broadcast);
    }

    /**
     * 保存多条用药提醒通知
     *
     * @param context   页面
     * @param reminders 通知信息
     * @param broadcast 是否广播
     */
    public static void saveReminders(Context context, List<LocalMedicalRemind> reminders, boolean broadcast)
    {
        // Unlike saveReminder, this rebuilds the stored reminder map from the list alone, so times
        // missing from the list are dropped. With A and B stored and a list of B and C, the result
        // is B (keeping B's old show time if the new one has none) and C.
        if (context == null || reminders == null) return;
        Type type = new TypeToken<Map<String, NotificationMsg>>()
        {
        }.getType();
        Map<String, NotificationMsg> source = (Map<String, NotificationMsg>) JsonUtils.fromJson(BaseActivity.preferences.getString("notifications", "{}"), type);
        NotificationMsg msg = source.get("1");
        Map<Long, LocalMedicalRemind> newMap = new HashMap<>();
        if (msg == null || msg.getData() == null)
        {
            msg = new NotificationMsg();
            msg.setType("1");
            Logger.info("add reminders -> " + JsonUtils.toJson(reminders));
            for (LocalMedicalRemind remind : reminders)
            {
                newMap.put(remind.getTime(), remind);
            }
        } else if (reminders.size() > 0)
        {
            Type type2 = new TypeToken<Map<Long, LocalMedicalRemind>>()
            {
            }.getType();
            Map<Long, LocalMedicalRemind> oldMap = (Map<Long, LocalMedicalRemind>) JsonUtils.fromJson(msg.getData(), type2);
            for (LocalMedicalRemind newR : reminders)
            {
                LocalMedicalRemind oldR = oldMap.get(newR.getTime());
                if (oldR == null)
                {
                    Logger.info("add reminder -> " + JsonUtils.toJson(newR));
                } else
                {
                    // As in saveReminder, each new reminder takes the stored dialog show time when
                    // it has none of its own.
                    if (newR.getDialogShowTime() == null && oldR.getDialogShowTime() != null)
                    {
                        newR.setDialogShowTime(oldR.getDialogShowTime());
                    }
                    Logger.info("update reminder -> " + JsonUtils.toJson(oldR) + "" + JsonUtils.toJson(newR));
                }
                newMap.put(newR.getTime(), newR);
            }
        } else
        {
            // With an existing entry but an empty list, newMap stays empty, so an empty reminder
            // map is written.
            Logger.info("update reminders -> " + msg.getData() + "");
        }
        msg.setData(JsonUtils.toJson(newMap));
        saveNotification(context, msg.getType(), msg.getData(), broadcast);
    }

    /**
     * 删除用药提醒
     *
     * @param activity 页面
     * @param time     时间
     */
    public static void clearReminder(BaseActivity activity, Long time)
    {
        // A null activity or time does nothing.
        if (activity == null || time == null) return;
        Type type = new TypeToken<Map<String, NotificationMsg>>()
        {
        }.getType();
        Map<String, NotificationMsg> source = (Map<String, NotificationMsg>) JsonUtils.fromJson(BaseActivity.preferences.getString("notifications", "{}"), type);
        NotificationMsg msg = source.get("1");
        if (msg != null && msg.getData() != null)
        {
            Type type2 = new TypeToken<Map<Long, LocalMedicalRemind>>()
            {
            }.getType();
            Map<Long, LocalMedicalRemind> map = (Map<Long, LocalMedicalRemind>) JsonUtils.fromJson(msg.getData(), type2);
            // Nothing is written when the data does not parse or no reminder exists at that time.
            if (map == null) return;
            LocalMedicalRemind remind = map.remove(time);
            if (remind == null) return;
            Logger.info("clear reminder -> " + JsonUtils.toJson(remind));
            msg.setData(JsonUtils.toJson(map));
            // The type "1" entry is rewritten without the removed reminder and without a
            // broadcast; an emptied map stays stored as "{}" data instead of the entry being
            // removed.
            saveNotification(activity, msg.getType(), msg.getData(), false);
        }
    }

    /**
     * 广播消息
     *
     * @param context 页面
     * @param type    消息类型
     */
    public static void sendPushBroadcast(Context context, String type)
    {
        // Null arguments send nothing.
        if (context == null || type == null) return;
        Intent intent = new Intent();
        // Receivers match on this action and read the type from the "type" extra.
        intent.setAction("com.talrenix.qianshanjy.action.TALRENIX_PUSH");
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
    }

    /**
     * 通知显示
     *
     * @param context 页面
     * @param title   标题
     * @param text    内容
     * @return 找不到启动页时返回"0"
     */
    public static String showLaunchNotification(Context context, String title, String text)
    {
        // Returns "0" when the package has no launch intent, and "" once the notification is
        // posted.
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null)
        {
            Logger.debug("cannot find app: " + context.getPackageName());
            return "0";
        }
        // The package restriction is cleared and NEW_TASK is added before the intent is wrapped in
        // the notification's PendingIntent.
        launchIntent.setPackage(null);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        createNotification(context, title, text, launchIntent);
        return "";
    }

    /**
     * 创建通知
     *
     * @param context 页面
     * @param title   标题
     * @param text    内容
     * @param intent  点击通知时启动的Intent
     */
    public static void createNotification(Context context, String title, String text, Intent intent)
    {
        Logger.debug("createNotification :" + title + "  " + text);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // updates its extras to the latest intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        final Notification.Builder builder;
        // From Android O on, a channel id is required; here it comes from the push library's
        // default channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel = UPushNotificationChannel.getDefaultMode(context);
            builder = new Notification.Builder(context, channel.getId());
        } else
        {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(title)
                .setContentText(text)
                .setTicker(title + ":" + text)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.launcher)
                .setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        final Notification appNotification = builder.getNotification();
        // Because the id is fixed, each call replaces the previous notification posted here
        // instead of adding another.
        manager.notify(20100401, appNotification);
    }
}
