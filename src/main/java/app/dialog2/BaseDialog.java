/*
 * Base dialog that collects all content in one vertical LinearLayout and builds message, button
 * and custom rows by appending to it. The constructors pick a theme and size the window to a
 * fraction of the screen width. Both setContentView overrides append rather than replace, so the
 * order of calls fixes the top-to-bottom order of the rows. Button rows carry the ids confirm and
 * cancel, and onClick dismisses first and then calls the onConfirm or onCancel hook for
 * subclasses. show and dismiss do nothing while the owning Activity is finishing, and they swallow
 * exceptions.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;

import app.util.AndroidUtils;
import app.util.DisplayUtils;

public class BaseDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public LinearLayout contentLayout;

    public BaseDialog(Context context) {
        // The theme comes from the defaultDialog attribute of the context's theme, and the width
        // defaults to 86% of the screen.
        this(context, AndroidUtils.getThemeResourceId(context, R.attr.defaultDialog));
    }

    public BaseDialog(Context context, int themeResId) {
        this(context, themeResId, 0.86f);
    }

    public BaseDialog(Context context, int themeResId, float widthRatioInScreen) {
        super(context, themeResId);
        this.context = context;
        setCanceledOnTouchOutside(true);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // This calls super.setContentView because this class's own overrides add into
        // contentLayout, which is not installed as content yet.
        super.setContentView(contentLayout);
        // A ratio of zero or below keeps the theme's window width.
        if (widthRatioInScreen > 0) {
            setWidthRatio(widthRatioInScreen);
        }
    }

    public void setWidthRatio(float widthRatio) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Example: a 1080-pixel-wide screen with ratio 0.86 gives 928.8, which is truncated to 928
        // pixels.
        attributes.width = (int) (DisplayUtils.getScreenWidth(window) * widthRatio);
        window.setAttributes(attributes);
    }

    public BaseDialog setMessage(String message) {
        // A null message adds no title row, and setMessageIcon would then find no title view.
        if (message != null) {
            setContentView(R.layout.dialog_title);
            ((TextView) findViewById(R.id.title)).setText(message);
        }
        return this;
    }

    /**
     * Must follow a setMessage call with a non-null message; it puts a left icon on that row's
     * title.
     */
    public BaseDialog setMessageIcon(int resId) {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setCompoundDrawablePadding(titleView.getResources().getDimensionPixelSize(R.dimen.spacing_middle));
        titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    @Override
    public void setContentView(int contentViewId) {
        // Inflates with contentLayout as parent and attaches the result, so each call appends
        // below the earlier rows.
        getLayoutInflater().inflate(contentViewId, contentLayout);
    }

    @Override
    public void setContentView(View contentView) {
        contentLayout.addView(contentView);
    }

    public BaseDialog addButton(int resId) {
        this.addButton(getContext().getString(resId));
        return this;
    }

    /**
     * The single button gets the cancel id, so tapping it dismisses the dialog and then calls
     * onCancel.
     */
    public BaseDialog addButton(String text) {
        Button confirmButton = new Button(getContext(), null, R.attr.semiconfirmButton);
        confirmButton.setId(R.id.cancel);
        confirmButton.setText(text);
        confirmButton.setOnClickListener(this);
        contentLayout.addView(confirmButton);
        return this;
    }

    public BaseDialog setDefaultButtons() {
        // The default pair routes 确定 to onCancel, where the screens that use it put their action.
        return addButtons(contentLayout.getResources().getString(R.string.cancel), contentLayout.getResources().getString(R.string.ok));
    }

    public BaseDialog addButtons(int confirmResId, int cancelResId) {
        this.addButtons(getContext().getString(confirmResId), getContext().getString(cancelResId));
        return this;
    }

    /**
     * Two equal-weight buttons share one row. The first gets the confirm id and the second the
     * cancel id, so the first text leads to onConfirm.
     */
    public BaseDialog addButtons(String confirmText, String cancelText) {
        LinearLayout bottom = new LinearLayout(getContext());
        Button confirmButton = new Button(getContext(), null, R.attr.confirmButton);
        confirmButton.setId(R.id.confirm);
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(this);
        bottom.addView(confirmButton, new LinearLayout.LayoutParams(0, -2, 1));
        Button cancelButton = new Button(getContext(), null, R.attr.semiconfirmButton);
        cancelButton.setId(R.id.cancel);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(this);
        bottom.addView(cancelButton, new LinearLayout.LayoutParams(0, -2, 1));
        contentLayout.addView(bottom);
        return this;
    }

    /**
     * Turns off cancelling by outside touch and by the back key, so only a button or code can
     * close the dialog.
     */
    public void showModal() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
    }

    @Override
    public void show() {
        try {
            // Showing or dismissing a dialog whose Activity is finishing can throw. This check and
            // the catch turn that case into a no-op.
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
            // Uses the same guard as show: nothing happens while the owning Activity is finishing.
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

    @Override
    public void onClick(View v) {
        // Dismissing first means the hooks run with the dialog already closed.
        dismiss();
        if (v.getId() == R.id.confirm) onConfirm();
        else if (v.getId() == R.id.cancel) onCancel();
    }

    /**
     * These hooks are empty for subclasses to fill; a tap on a button with any other id only
     * dismisses.
     */
    public void onConfirm() {
    }

    public void onCancel() {
    }
}
