/*
 * One dialog serves three displays: a spinner with loading text, an icon and text message that
 * dismisses itself after a delay, and a reused custom toast. The dialog is itself the Runnable:
 * run dismisses it, showIconTextFor posts it on the handler as the timer, and loading or cancel
 * removes it. As a request callback, start shows loading, success dismisses, and error dismisses
 * then toasts the text. show and dismiss are skipped while an owning activity is finishing, and
 * their exceptions are only printed.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.R;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.request.CachedRequest;
import app.util.AndroidUtils;

/**
 * 进度对话框
 */
public class ProgressDialog extends Dialog implements Runnable, DialogInterface.OnCancelListener, CachedRequest.RequestCallback {
    public ProgressBar progressBar;
    public ImageView iconView;
    public TextView infoView;
    public Handler handler;
    public Toast toast;
    public Context context;

    /**
     * The window width is 80% of the screen width. For example, 1080 px gives 864 px. The Handler
     * binds to the looper of the thread that builds the dialog.
     */
    public ProgressDialog(Context context) {
        super(context, AndroidUtils.getThemeResourceId(context, com.talrenix.qianshanjy.R.attr.progressBarStyle));
        setContentView(com.talrenix.qianshanjy.R.layout.dialog_progress);
        this.context = context;
        progressBar = (ProgressBar) findViewById(com.talrenix.qianshanjy.R.id.progressBar);
        // The icon and info ids come from the imported android.support.v4.R, while the other
        // resources use the app's R.
        iconView = (ImageView) findViewById(R.id.icon);
        infoView = (TextView) findViewById(R.id.info);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.width = (int) (screenWidth * 0.8F);
        getWindow().setAttributes(lp);
        setOnCancelListener(this);
        handler = new Handler();
    }

    @Override
    public void show() {
        try {
            // A non-activity context always shows the dialog. An activity that is finishing skips
            // it, so no window is added for a closing activity.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    super.show();
                }
            } else {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        try {
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    super.dismiss();
                }
            } else {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showLoadingText(String text) {
        // A pending auto-dismiss timer is removed so the loading state stays until it is dismissed
        // explicitly. The dialog is made non-cancellable only when it was not already showing.
        handler.removeCallbacks(this);
        progressBar.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        infoView.setText(text);
        if (!isShowing()) {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            show();
        }
    }

    public void showLoading(int text) {
        showLoadingText(getContext().getString(text));
    }

    public void showTipText(String text){
        showToast(text,Toast.LENGTH_SHORT);
    }
    public void showText(String text) {
        showIconText(0, text);
    }

    public void showMessage(String text) {
        showText(text);
    }

    public void showLoading(String text) {
        showLoadingText(text);
    }

    public void showToast(String text) {
        showTipText(text);
    }

    public void showToast(int text) {
        showTip(text);
    }

    public void setButtonText(int text) {
        // The int is treated as a string resource and shown as a timed message without an icon.
        showMessage(text);
    }

    public void showError(int text) {
        showMessage(text);
    }

    public void showMessage(final int icon) {
        // On the main thread the message is shown at once, and otherwise it is posted to infoView.
        // The parameter is used as the message string resource with icon 0, not as an icon.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showIconMessage(0, icon);
        } else if (infoView != null) {
            infoView.post(new Runnable() {
                @Override
                public void run() {
                    showIconMessage(0, icon);
                }
            });
        }
    }


    public void showTip(int message) {
        showToast(getContext().getString(message), Toast.LENGTH_SHORT);
    }

    public void showIconMessage(int icon, int message) {
        showIconText(icon, getContext().getString(message));
    }

    public void showIconText(int icon, String text) {
        // The display time is 100 ms per character plus 1000 ms. For example, 12 characters give
        // 2200 ms. Null text throws a NullPointerException from length().
        showIconTextFor(icon, text, text.length() * 100 + 1000);
    }

    public void showIconTextFor(int icon, String text, int gone) {
        handler.removeCallbacks(this);
        progressBar.setVisibility(View.GONE);
        if (icon == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(icon);
        }
        infoView.setText(text);
        setCanceledOnTouchOutside(true);
        // Only the latest timer survives because of the removeCallbacks above. After gone ms, run
        // dismisses the dialog.
        handler.postDelayed(this, gone);
        show();
    }

    public void showToast(String text, int length) {
        // The toast view is inflated once and reused. Later calls only change its duration and
        // text, keeping the bottom gravity with a 200 px offset.
        if (toast == null) {
            View layout = getLayoutInflater().inflate(com.talrenix.qianshanjy.R.layout.layout_custom_toast, null);
            TextView textView = (TextView) layout.findViewById(com.talrenix.qianshanjy.R.id.tvNoticeContent);
            textView.setText(text);
            toast = new Toast(getContext());
            toast.setGravity(Gravity.BOTTOM, 0, 200);
            toast.setView(layout);
        }
        toast.setDuration(length);
        ((TextView) (toast.getView().findViewById(com.talrenix.qianshanjy.R.id.tvNoticeContent))).setText(text);
        toast.show();
    }

    @Override
    public void run() {
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling removes the pending timer so a later show is not cut short by an old dismiss.
        handler.removeCallbacks(this);
    }

    @Override
    public void onStart(String text) {
        showLoadingText(text);
    }

    @Override
    public void onSuccess() {
        dismiss();
    }

    @Override
    public void onError(int code, String text) {
        // The error code is ignored; only the text is shown, in a toast after the dialog closes.
        dismiss();
        showTipText(text);
    }
}
