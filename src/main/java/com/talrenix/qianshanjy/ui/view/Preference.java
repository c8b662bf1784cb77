/*
 * Builds the row in code as four children laid side by side: left icon, title, a content box that
 * takes all leftover width, and the right icon. Both icons start hidden and appear only when given
 * a non-null drawable or a non-zero resource. The many setter names are aliases: every title
 * setter writes titleView, every value, hint or time setter writes hintView, and the add and
 * detail methods append to the content box.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a settings-like list: left icon, title, a content area on the right holding the
 * hint (the row's value) or views a screen adds, and a right icon such as an arrow or a radio mark.
 * The title can come from android:text.
 */
public class Preference extends LinearLayout {
    public ImageView leftIcon;
    public TextView titleView;
    public LinearLayout contentLayout;
    public TextView hintView;
    public ImageView rightIcon;

    public Preference(Context context) {
        this(context, null);
    }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        // At least 48 dp tall and padded 12 dp only at the sides, so the height comes from the
        // tallest child. At density 3.0 that is 144 px tall with 36 px of side padding.
        setMinimumHeight((int) (48 * density));
        setPadding(padding, 0, padding, 0);

        leftIcon = new ImageView(context);
        leftIcon.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = padding;
        addView(leftIcon, iconParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView);

        contentLayout = new LinearLayout(context);
        contentLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 gives the content box all the width left after the title and
        // icons. This keeps the right icon at the far edge, with the right-aligned hint next to
        // it.
        addView(contentLayout, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        hintView = new TextView(context);
        hintView.setTextColor(Color.GRAY);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        contentLayout.addView(hintView);

        rightIcon = new ImageView(context);
        rightIcon.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.leftMargin = padding / 2;
        addView(rightIcon, rightParams);

        // Only android:text is read from the layout, and the array is recycled right after
        // reading, as TypedArray requires.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = array.getText(0);
        array.recycle();
        if (text != null) {
            titleView.setText(text);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setTitleText(int titleRes) {
        setTitle(titleRes);
    }

    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    public TextView getHintView() {
        return hintView;
    }

    public void setHintText(CharSequence text) {
        hintView.setText(text);
    }

    public void setHintText(int textRes) {
        hintView.setText(textRes);
    }

    public void setValue(CharSequence text) {
        setHintText(text);
    }

    public void setValue(int textRes) {
        setHintText(textRes);
    }

    public void setValueText(CharSequence text) {
        setHintText(text);
    }

    public void setValueText(int textRes) {
        setHintText(textRes);
    }

    public void setTimeText(String text) {
        setHintText(text);
    }

    public void setHintColor(int color) {
        hintView.setTextColor(color);
    }

    /**
     * Shows the given view in place of the hint text.
     */
    public void setHintView(View view) {
        // The hint is hidden, not removed, and setHintText afterwards changes its text without
        // showing it again. Each call adds one more view to the content box.
        hintView.setVisibility(GONE);
        contentLayout.addView(view);
    }

    public void setIcon(Drawable drawable) {
        leftIcon.setImageDrawable(drawable);
        leftIcon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setLeftIcon(int drawableRes) {
        leftIcon.setImageResource(drawableRes);
        leftIcon.setVisibility(drawableRes == 0 ? GONE : VISIBLE);
    }

    public void setIconRes(int drawableRes) {
        setLeftIcon(drawableRes);
    }

    /**
     * Same hide-on-null rule as setIcon, applied to the right icon.
     */
    public void setArrowDrawable(Drawable drawable) {
        rightIcon.setImageDrawable(drawable);
        rightIcon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setRightIcon(int drawableRes) {
        rightIcon.setImageResource(drawableRes);
        rightIcon.setVisibility(drawableRes == 0 ? GONE : VISIBLE);
    }

    public void setRightIconRes(int drawableRes) {
        setRightIcon(drawableRes);
    }

    /**
     * Returns the box that holds the hint and any added views, for screens that lay out their own
     * content.
     */
    public LinearLayout getContentlLayout() {
        return contentLayout;
    }

    public void addContentView(View view) {
        // Views go after the hint in the horizontal content box, so they appear to its right; the
        // hint stays visible unless setHintView was used.
        contentLayout.addView(view);
    }

    public void addContent(View view) {
        addContentView(view);
    }

    public void setDetail(View view) {
        addContentView(view);
    }
}
