/*
 * Draws its own track and thumb instead of a background, and setChecked drives the thumb position
 * that onDraw reads. A change made while the view is attached animates thumbPosition toward 0 or 1
 * and redraws on each frame; otherwise the position jumps straight there.
 */
package com.talrenix.qianshanjy.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a tap toggles it and reports through the OnCheckedChangeListener; the thumb
 * slides to its side over the duration time.
 */
public class SwitchButton extends CompoundButton {
    /**
     * Length of the slide in milliseconds; 0 or less makes every change jump.
     */
    public int durationTime = 200;
    /**
     * Thumb position, 0 at the off side and 1 at the on side.
     */
    public float thumbPosition;
    public ValueAnimator animator;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackground(null);
        // Starts the thumb at the side matching the initial state, so the first draw needs no
        // animation.
        thumbPosition = isChecked() ? 1 : 0;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    @Override
    public void setChecked(boolean checked) {
        // Must be read before super.setChecked, which updates isChecked.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (!changed) return;
        // A running slide is cancelled and the new one starts from the current thumbPosition, so
        // reversing mid-slide turns back smoothly.
        if (animator != null) animator.cancel();
        if (isAttachedToWindow() && durationTime > 0) {
            animator = ValueAnimator.ofFloat(thumbPosition, checked ? 1 : 0);
            animator.setDuration(durationTime);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    thumbPosition = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            thumbPosition = checked ? 1 : 0;
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp, which resolveSize keeps unless the parent gives an exact size or a
        // smaller limit.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float width = getWidth(), height = getHeight();
        // With height 60 the inset is 5 and the radius 30, so the thumb radius is 25 and leaves a
        // 5 px ring of track.
        float inset = height / 12;
        float radius = height / 2;
        // Track: grey when off, green when on, blended while the thumb moves.
        int off = Color.rgb(0xcc, 0xcc, 0xcc), on = Color.rgb(0x4c, 0xd9, 0x64);
        paint.setColor(blend(off, on, thumbPosition));
        // Alpha is set after the colour because setColor replaces it; a disabled switch draws at
        // half opacity.
        paint.setAlpha(isEnabled() ? 255 : 128);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setAlpha(isEnabled() ? 255 : 128);
        float thumbRadius = radius - inset;
        // The thumb centre runs from radius to width minus radius. With width 100 and height 60 it
        // is 30 when off, 70 when on and 50 halfway.
        float cx = radius + (width - 2 * radius) * thumbPosition;
        canvas.drawCircle(cx, radius, thumbRadius, paint);
    }

    /**
     * Linear blend per channel, truncated. Halfway between the grey and the green, the red channel
     * is 204 + (76 - 204) * 0.5 = 140.
     */
    public static int blend(int from, int to, float ratio) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
        return Color.rgb(r, g, b);
    }
}
