package com.talrenix.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Image view for loaded images: it shows the loading drawable while an image loads and the error
 * drawable when loading fails. Built with a corner radius and a border it draws a rounded (or
 * round, for a radius of half its size or more) image inside a border of that width and colour.
 */
public class ImageView extends android.widget.ImageView {
    public int loadingDrawable;
    public int errorDrawable;
    public int cornerRadius;
    public int borderWidth;
    public int borderPadding;
    public int borderColor;
    public Paint borderPaint;
    public Path clipPath = new Path();
    public RectF rect = new RectF();

    public ImageView(Context context) {
        super(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView(Context context, int cornerRadius, int borderWidth, int borderPadding, int borderColor) {
        super(context);
        this.cornerRadius = cornerRadius;
        this.borderWidth = borderWidth;
        this.borderPadding = borderPadding;
        this.borderColor = borderColor;
        // The padding is the border plus its gap, so the image sits inside the border; CENTER_CROP
        // fills the rounded area.
        setPadding(borderWidth + borderPadding, borderWidth + borderPadding, borderWidth + borderPadding, borderWidth + borderPadding);
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    public void setLoadingDrawable(int loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public void setErrorDrawable(int errorDrawable) {
        this.errorDrawable = errorDrawable;
    }

    public void showPlaceholder() {
        // A drawable id of 0 means none, and the current image stays.
        if (loadingDrawable != 0) setImageResource(loadingDrawable);
    }

    public void showFailure() {
        if (errorDrawable != 0) setImageResource(errorDrawable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only the last constructor sets a radius and builds borderPaint; views made by the others
        // draw plainly.
        if (cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The radius is capped at half the shorter side, which gives a circle: a radius of 60 on a
        // 100 x 80 view becomes 40.
        float radius = Math.min(cornerRadius, Math.min(getWidth(), getHeight()) / 2f);
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restored before the border is drawn so that the stroke isn't clipped.
        canvas.restore();
        if (borderWidth > 0) {
            // The stroke is centred on its path, so the rectangle is inset by half the width and
            // the radius is reduced to match. A width of 4 insets by 2.
            float half = borderWidth / 2f;
            rect.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawRoundRect(rect, radius - half, radius - half, borderPaint);
        }
    }
}
