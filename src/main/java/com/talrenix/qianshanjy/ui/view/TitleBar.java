/*
 * Builds the bar in code as a RelativeLayout: the left box pinned to the left edge, the title
 * centred on the whole bar and the right box pinned to the right edge, all vertically centred. The
 * back button is the left box's first child, and the title comes from android:text or else from
 * the hosting Activity. The setRightButton, setRightIcon and addAction names all end in
 * addRightButton, which builds the button; the set forms first clear the chosen box.
 */
package com.talrenix.qianshanjy.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;

/**
 * Title bar of a screen: a back button in the left box, the title in the middle and the buttons a
 * screen adds in the right box. A button is made from a string resource (text) or a drawable
 * (image); its id is that resource id, and a click goes to the given listener, or to the screen
 * itself when it is a View.OnClickListener.
 */
public class TitleBar extends RelativeLayout {
    public LinearLayout leftBox;
    public LinearLayout rightBox;
    public TextView titleView;
    public ImageButton backButton;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At least 48 dp tall, filled with the theme colour resource.
        setMinimumHeight((int) (48 * density));
        setBackgroundColor(getResources().getColor(R.color.theme_color));

        leftBox = new LinearLayout(context);
        leftBox.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftBox, leftParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, not between the boxes, so the title stays in the middle
        // whatever the boxes hold; it is kept to one line.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightBox = new LinearLayout(context);
        rightBox.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightBox, rightParams);

        backButton = new ImageButton(context);
        // A click handler can tell the back button apart by the id backBtn. The button gets the
        // context as its listener only when the context implements View.OnClickListener.
        backButton.setId(R.id.backBtn);
        backButton.setImageDrawable(backArrow(density));
        backButton.setBackgroundColor(Color.TRANSPARENT);
        // At least 48 dp wide, so the small arrow has a full-size tap area.
        backButton.setMinimumWidth((int) (48 * density));
        if (context instanceof View.OnClickListener) {
            backButton.setOnClickListener((View.OnClickListener) context);
        }
        leftBox.addView(backButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = array.getText(0);
        array.recycle();
        if (text != null) {
            titleView.setText(text);
        } else if (context instanceof Activity) {
            titleView.setText(((Activity) context).getTitle());
        }
    }

    /**
     * Draws a left-pointing chevron from (14,4) to (6,12) to (14,20) in a 20 by 24 unit box.
     * PathShape scales the box to the drawable's bounds. The intrinsic size of 20 by 24 dp makes
     * one unit about one dp, so the 2-unit stroke is about 2 dp wide.
     */
    public static ShapeDrawable backArrow(float density) {
        Path path = new Path();
        path.moveTo(14, 4);
        path.lineTo(6, 12);
        path.lineTo(14, 20);
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 20, 24));
        drawable.getPaint().setColor(Color.WHITE);
        drawable.getPaint().setStyle(Paint.Style.STROKE);
        drawable.getPaint().setStrokeWidth(2);
        drawable.setIntrinsicWidth((int) (20 * density));
        drawable.setIntrinsicHeight((int) (24 * density));
        return drawable;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    /**
     * Takes a colour resource id, not a colour value.
     */
    public void setTitleColor(int colorRes) {
        titleView.setTextColor(getResources().getColor(colorRes));
    }

    public ViewGroup getLeftBox() {
        return leftBox;
    }

    public ViewGroup getRightBox() {
        return rightBox;
    }

    /**
     * Adds a text or image button to the left (left is true) or right box. Resource 0 adds none.
     */
    public View addRightButton(int res, boolean left, View.OnClickListener listener) {
        // Resource 0 returns null and adds nothing.
        if (res == 0) return null;
        View button;
        // Drawable and mipmap resources become a centred image; any other type is treated as a
        // string resource and shown as white text.
        if ("drawable".equals(getResources().getResourceTypeName(res))
                || "mipmap".equals(getResources().getResourceTypeName(res))) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(res);
            image.setScaleType(ImageView.ScaleType.CENTER);
            button = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(res);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setGravity(Gravity.CENTER);
            button = text;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        // The id is the resource id itself, so a shared listener can tell buttons apart by the
        // resource they were made from.
        button.setId(res);
        // Without a listener, the context is used when it implements View.OnClickListener.
        if (listener == null && getContext() instanceof View.OnClickListener) {
            listener = (View.OnClickListener) getContext();
        }
        button.setOnClickListener(listener);
        (left ? leftBox : rightBox).addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    /**
     * Replaces the buttons of that box with this one; resource 0 only clears the box.
     */
    public View setRightButton(int res, boolean left, View.OnClickListener listener) {
        (left ? leftBox : rightBox).removeAllViews();
        return addRightButton(res, left, listener);
    }

    /**
     * Replaces that box's buttons, with the click going to the context when it is a listener.
     */
    public View setRightButton(int res, boolean left) {
        return setRightButton(res, left, null);
    }

    /**
     * Same as setRightButton without a listener, and it accepts text resources as well as images.
     */
    public View setRightIcon(int res, boolean left) {
        return setRightButton(res, left, null);
    }

    /**
     * Adds without clearing, like addRightButton.
     */
    public View addAction(int res, boolean left, View.OnClickListener listener) {
        return addRightButton(res, left, listener);
    }
}
