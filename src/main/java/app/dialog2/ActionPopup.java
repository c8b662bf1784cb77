/*
 * Shows a full-width popup at the bottom of the screen and dims the hosting Activity's window
 * while it is open. The base constructor builds a column with a thin header strip over a white
 * container. The other constructors fill that container from the dialog_action layout, from
 * another layout id, or from a given view. showAtBottom lowers the window alpha and dismiss
 * restores it, so every close path has to go through dismiss. Confirm and cancel clicks are routed
 * by view id to confirm() and cancel(), which subclasses can override.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;

public class ActionPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Only the title constructor sets these; the other constructors leave them null.
     */
    public TextView titleView, cancelButton, confirmButton;
    public LinearLayout container;

    public ActionPopup(Context context) {
        super(context);
        // The popup is focusable so it can take key and text input. The resize mode lets the soft
        // keyboard shrink the layout rather than cover it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.popupAnimation);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View header = new View(context);
        header.setBackgroundResource(R.drawable.nav_bottom);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundResource(R.color.white);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The header strip is full width and 16 raw pixels high, not dp. The container below it
        // wraps its content.
        layout.addView(header, new LinearLayout.LayoutParams(-1, 16));
        layout.addView(container, new LinearLayout.LayoutParams(-1, -2));
        setContentView(layout);
        setWidth(-1);
        setHeight(-2);
    }

    public LinearLayout getContainer() {
        return container;
    }

    /**
     * Dims the Activity to 40% opacity before showing; dismiss() sets it back to 1.
     */
    public void showAtBottom(View parent) {
        this.setWindowAlpha(0.4f);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void cancel() {
        dismiss();
    }

    /**
     * dismiss is overridden so that the alpha restore runs for every close, including cancel() and
     * confirm().
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.setWindowAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.popup_confirm) confirm();
        else if (v.getId() == R.id.popup_cancel) cancel();
    }

    public LinearLayout addToContainer(View view) {
        container.addView(view);
        return container;
    }

    /**
     * The default confirm only closes the popup; a subclass overrides it to act before or instead
     * of closing.
     */
    public void confirm() {
        dismiss();
    }

    public ActionPopup(Context context, String title) {
        this(context);
        // dialog_action must provide popup_title, popup_cancel and popup_confirm, which are looked
        // up right after and wired to onClick.
        LayoutInflater.from(context).inflate(R.layout.dialog_action, container);
        titleView = (TextView) container.findViewById(R.id.popup_title);
        cancelButton = (TextView) container.findViewById(R.id.popup_cancel);
        confirmButton = (TextView) container.findViewById(R.id.popup_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        titleView.setText(title);
    }

    public ActionPopup(Context context, int resId) {
        this(context);
        LayoutInflater.from(context).inflate(resId, container);
    }

    public ActionPopup(Context context, View resId) {
        this(context);
        container.addView(resId);
    }


    /**
     * The container's context is cast to Activity, so the popup must be built with an Activity
     * context or this throws ClassCastException.
     */
    public void setWindowAlpha(float f) {
        Activity context = (Activity) container.getContext();
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = f;
        context.getWindow().setAttributes(params);
    }
}
