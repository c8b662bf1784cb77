/*
 * Wraps a cancel/confirm dialog so the activity's location setting is turned off while the dialog
 * is shown and turned back on on every dismiss. On either button it clears the notification
 * matching its message, when the message is non-null, before dismissing. Confirm then also
 * processes stored notifications.
 */
package app.dialog2;

import com.talrenix.qianshanjy.ui.BaseActivity;

import app.notify.NotificationHelper;

/**
 * 含取消和确定的对话框，对于部分特殊对话框的通知处理
 */
public class ConfirmDialog extends BaseDialog {

    public final BaseActivity activity;
    public final String message;

    public ConfirmDialog(BaseActivity activity, int theme, String message) {
        super(activity, theme);
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        if (message != null) {
            NotificationHelper.clearNotification(activity, message);
        }
        dismiss();
        // This runs after dismiss, so location is re-enabled before any stored notification is
        // handled.
        NotificationHelper.handleStoredNotifications(activity);
    }

    @Override
    public void onCancel() {
        super.onCancel();
        if (message != null) {
            NotificationHelper.clearNotification(activity, message);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        activity.setLocationEnabled(true);
    }

    @Override
    public void show() {
        activity.setLocationEnabled(false);
        super.show();
    }
}
