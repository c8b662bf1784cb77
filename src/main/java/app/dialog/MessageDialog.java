/*
 * Builds and shows a rounded, centred message dialog whose only button hides it and finishes the
 * owning activity. Callers are expected to run showMessage first, which strips the title bar and
 * sizes the window before buildLayout sets the content view, and then showDialog to put it on
 * screen, because showMessage by itself never shows anything. The stored Activity sizes the window
 * from the display width and is the screen finished on confirm.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageDialog extends Dialog
{
    /**
     * Context used to create every view built in buildLayout.
     */
    public Context context = null;
    /**
     * Its display width sizes the window in showMessage, and it is finished when the confirm
     * button is clicked.
     */
    public Activity activity = null;
    /**
     * Null until buildLayout runs; each buildLayout call replaces it with a new view.
     */
    public TextView confirmButton = null;

    public MessageDialog(Context context, Activity activity)
    {
        super(context);
        this.context = context;
        this.activity = activity;
    }

    public void showDialog()
    {
        Log.i("---弹出Dialog---", this.isShowing() + "");
        // Checking isShowing first makes repeated calls harmless, so a second showDialog does
        // nothing while the dialog is already up.
        if (!this.isShowing())
        {
            this.show();
        }
    }

    public void hideDialog()
    {
        Log.i("---关闭Dialog---", this.isShowing() + "");
        // The same guard on dismissal makes hideDialog a no-op when the dialog is not showing.
        if (this.isShowing())
        {
            this.dismiss();
        }
    }

    public void buildLayout(String message)
    {
        // A vertical (orientation 1), centred (gravity 17, Gravity.CENTER) container at full width
        // and wrapped height (-1 and -2 are MATCH_PARENT and WRAP_CONTENT) holds the message, a
        // divider and the button, in that order.
        LinearLayout dialogLayout = new LinearLayout(context);
        dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        dialogLayout.setGravity(17);
        dialogLayout.setOrientation(1);
        // This 16 px corner radius only shows as rounded because showMessage makes the window's
        // decor background transparent.
        GradientDrawable cornerDialog = new GradientDrawable();
        cornerDialog.setCornerRadius(16);
        cornerDialog.setColor(Color.parseColor(""));
        dialogLayout.setBackgroundDrawable(cornerDialog);
        dialogLayout.setId(1);
        TextView title = new TextView(context);
        // Margins of 125 px above and below give the message room, and text size unit 2 means
        // scaled pixels.
        title.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        ((LinearLayout.LayoutParams) title.getLayoutParams()).setMargins(0, 125, 0, 125);
        title.setGravity(17);
        title.setTextColor(Color.parseColor(""));
        title.setTextSize(2, 16);
        title.setText(message);
        title.setId(2);
        View horizontalLine = new View(context);
        // A one-pixel-high divider spans the full width between the message and the button.
        horizontalLine.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        horizontalLine.setBackgroundColor(Color.parseColor(""));
        this.confirmButton = new TextView(context);
        confirmButton.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        ((LinearLayout.LayoutParams) confirmButton.getLayoutParams()).setMargins(0, 0, 0, 1);
        // Padding of 60 px on every side makes the button's touch area larger than its text.
        confirmButton.setPadding(60, 60, 60, 60);
        confirmButton.setGravity(17);
        confirmButton.setText("");
        // The text colour follows the button's state through createTextColors.
        confirmButton.setTextColor(this.createTextColors(Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")));
        confirmButton.setTextSize(2, 16);
        confirmButton.setId(3);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.e("tag", "");
                // A click dismisses the dialog and then finishes the activity, so confirming also
                // leaves the screen that owns the dialog.
                hideDialog();
                activity.finish();
            }
        });
        dialogLayout.addView(title);
        dialogLayout.addView(horizontalLine);
        dialogLayout.addView(confirmButton);
        // setContentView replaces any earlier content, so calling buildLayout again swaps in a
        // fresh layout and a new confirmButton.
        this.setContentView(dialogLayout);
    }

    public void showMessage(String confirmButtonTitle)
    {
        Window window = this.getWindow();
        // Feature 1 removes the title bar. Android accepts requestFeature only before content is
        // set, which is why this runs ahead of buildLayout; a second showMessage on the same
        // dialog would reach it after content exists, and Android rejects that.
        window.requestFeature(1);
        // A transparent decor leaves only the rounded drawable from buildLayout visible.
        window.getDecorView().setBackgroundColor(0);
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        windowLayoutParams.dimAmount = 0.6F;
        windowLayoutParams.gravity = 17;
        // The width is 80 % of the display width; on a 1080 px display, 1080 × 0.8 = 864 px after
        // the int cast.
        windowLayoutParams.width = (int) ((double) this.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8D);
        windowLayoutParams.height = -2;
        window.setAttributes(windowLayoutParams);
        // Touching outside does not close the dialog, but the back key still cancels it because
        // cancelable stays true.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        // Null becomes an empty string. Despite the parameter name, this value becomes the message
        // text in buildLayout, not the button label.
        if (confirmButtonTitle == null)
        {
            confirmButtonTitle = "";
        }

        this.buildLayout(confirmButtonTitle);
    }

    // 按控件状态生成文字颜色
    public final ColorStateList createTextColors(int normalColor, int pressedColor, int selectorFocusedColor, int disabledColor)
    {
        // Colours pair with state sets by index, and ColorStateList takes the first set the view's
        // state matches, so the order matters. An enabled pressed view gets pressedColor, an
        // enabled focused one gets selectorFocusedColor, and any other enabled view gets
        // normalColor. A disabled view gets selectorFocusedColor if focused, disabledColor if only
        // its window is focused, and otherwise falls through to the empty set and normalColor.
        int[] colors = new int[]
                {
                        pressedColor,
                        selectorFocusedColor,
                        normalColor,
                        selectorFocusedColor,
                        disabledColor,
                        normalColor
                };
        int[][] stateSet = new int[][]
                {
                        {
                                android.R.attr.state_enabled,
                                android.R.attr.state_pressed
                        },
                        {
                                android.R.attr.state_enabled,
                                android.R.attr.state_focused
                        },
                        {
                                android.R.attr.state_enabled
                        },
                        {
                                android.R.attr.state_focused
                        },
                        {
                                android.R.attr.state_window_focused
                        },
                        {}
                };
        return new ColorStateList(stateSet, colors);
    }
}
