/*
 * A TextView whose compound drawables are sized by a DrawableButtonHelper. Constructors with
 * attributes let the helper read its settings and apply bounds. Both intrinsic-bounds setters then
 * hand the new drawables to the helper, which re-applies its bounds unless it reports no size. The
 * helper is created lazily so that whichever path runs first has one.
 */
package com.talrenix.qianshanjy.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.DrawableButtonHelper;

public class DrawableTextView extends TextView {

    public DrawableButtonHelper drawableHelper;

    /**
     * This constructor reads no attributes, so the helper stays null until a drawable setter
     * creates it.
     */
    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, DrawableButtonHelper helper) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        if (drawableHelper == null) {
            drawableHelper = new DrawableButtonHelper();
        }
        drawableHelper.readAttributes(context, attrs);

        // When the helper reports no size, the bounds set by the framework are left unchanged.
        if (!drawableHelper.hasNoSize()) {
            drawableHelper.applyBounds(this);
        }
    }

    @TargetApi(17)
    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        // The framework first sets the drawables with their intrinsic bounds, and the helper then
        // overrides them with its own size.
        super.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);

        if (drawableHelper == null) {
            drawableHelper = new DrawableButtonHelper();
        }

        drawableHelper.setDrawables(start, top, end, bottom);
        if (!drawableHelper.hasNoSize()) {
            // The relative variant applies bounds through applyRelativeBounds instead of
            // applyBounds.
            drawableHelper.applyRelativeBounds(this);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The drawables are first set at their intrinsic bounds, and then the helper resizes them
        // if it has a size.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

        if (drawableHelper == null) {
            drawableHelper = new DrawableButtonHelper();
        }

        drawableHelper.setDrawables(left, top, right, bottom);
        if (!drawableHelper.hasNoSize()) {
            drawableHelper.applyBounds(this);
        }
    }
}
