/*
 * Holds a target size and up to four compound drawables for a TextView, and applies them with
 * fixed bounds. readAttributes fills the size from styled attributes and setDrawables stores the
 * drawables. applyBounds or applyRelativeBounds then sizes each non-null drawable and hands all
 * four to the text view. applyBounds keeps the aspect ratio when only one dimension is given,
 * while applyRelativeBounds uses width and height as they are.
 */
package app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;

public class DrawableButtonHelper {
    public int width;
    public int height;
    public Drawable drawableTop, drawableBottom, drawableRight, drawableLeft;

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray sizeAttrs = context.obtainStyledAttributes(attrs, R.styleable.DrawableButton);
        // Index 1 of the styleable array is read as width and index 0 as height; a missing
        // attribute gives 0, which means not specified.
        width = sizeAttrs.getDimensionPixelSize(1, 0);
        height = sizeAttrs.getDimensionPixelSize(0, 0);
        sizeAttrs.recycle();
    }


    public void applyBounds(TextView textView) {
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, computeWidth(drawableLeft), computeHeight(drawableLeft));
        }

        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, computeWidth(drawableRight), computeHeight(drawableRight));
        }

        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, computeWidth(drawableTop), computeHeight(drawableTop));
        }

        if (drawableBottom != null) {
            drawableBottom.setBounds(0, 0, computeWidth(drawableBottom), computeHeight(drawableBottom));
        }
        textView.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    public void setDrawables(Drawable drawableLeft, Drawable drawableTop, Drawable drawableRight, Drawable drawableBottom) {
        this.drawableLeft = drawableLeft;
        this.drawableTop = drawableTop;
        this.drawableRight = drawableRight;
        this.drawableBottom = drawableBottom;
    }

    /**
     * True only when neither dimension is positive, so no explicit size is available.
     */
    public boolean hasNoSize() {
        return width <= 0 && height <= 0;
    }

    // 未指定高度时按宽度等比计算
    public int computeHeight(Drawable drawable) {
        // Example: width 40 and an intrinsic 20x30 drawable give height 40 * 30 / 20 = 60; integer
        // division drops any fraction.
        return height == 0 ? width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth() : height;
    }

    // 未指定宽度时按高度等比计算
    public int computeWidth(Drawable drawable) {
        // Example: height 30 and an intrinsic 20x10 drawable give width 30 * 20 / 10 = 60.
        return width == 0 ? height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : width;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void applyRelativeBounds(TextView textView) {
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, width, height);
        }

        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, width, height);
        }

        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, width, height);
        }

        if (drawableBottom != null) {
            drawableBottom.setBounds(0, 0, width, height);
        }
        // Left and right are passed as the start and end drawables, so they swap sides in
        // right-to-left layouts; no aspect-ratio fill happens here.
        textView.setCompoundDrawablesRelative(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }
}
