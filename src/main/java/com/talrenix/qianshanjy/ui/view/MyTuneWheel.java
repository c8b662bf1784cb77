/*
 * Vertical tuning wheel: an integer value between minValue and maxValue sits at the view's
 * vertical centre, with a scale of ticks drawn along the right edge and a thumb bitmap marking the
 * centre. Finger drags and Scroller flings both add pixel movement to scrollOffset.
 * updateValueFromOffset turns each whole tick spacing of that movement into a one-unit change of
 * value and keeps the remainder for drawing. snapToNearest rounds off whatever is left when a
 * gesture or fling ends, and each change is reported through notifyValueChanged, which scales it
 * by step.
 */
package com.talrenix.qianshanjy.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import app.util.Logger;

@SuppressLint("ClickableViewAccessibility")
public class MyTuneWheel extends View {
    /**
     * Current scale position, 50 by default; updateValueFromOffset and snapToNearest keep it
     * within minValue..maxValue (0..300 by default).
     */
    public int value = 50;
    public int maxValue = 300,
            minValue;

    public int viewWidth;// 视图宽度

    public int viewHeight;// 视图高度

    /**
     * Pixel movement not yet turned into value, where a positive offset lowers value; after
     * updateValueFromOffset it is smaller than one tick spacing (itemSpacing * density), and
     * drawScale shifts every tick by it.
     */
    public int scrollOffset;// 滚动距离

    /**
     * Set to 0 when a fling starts, which matches the Scroller's start y of 0 so computeScroll can
     * treat the fling like a finger.
     */
    public int lastTouchY;// 上次触屏位置
    public OnValueChangeListener valueListener;

    /**
     * Only 5 and 2 produce labels and listener calls; with 2, the label and the reported value are
     * value / 2.
     */
    public int step = 5;// 步长：5/2 分别是刻度值与刻度线的间隔倍数

    public VelocityTracker velocityTracker;// 速度追踪器

    public int minFlingVelocity;// 触发fling的最小速度
    public int maxFlingVelocity;// 触发fling的最大速度

    public int itemSpacing = 8;// 刻度的间隔，单位dp

    public boolean showCenterLine = false;// 是否显示中心线

    public Scroller scroller;// 滚动技术类
    public float density;// dp转换像素
    public Bitmap thumbBitmap;// 滑块图标

    public int textColor;// 刻度值的字颜色
    public int lineColor;// 刻度线颜色

    public MyTuneWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler() {
            public void handleMessage(Message msg) {
                Logger.log("回弹");
                if ((Boolean) msg.obj) {
                    scroller.startScroll(0, 0, 0,
                            (int) (itemSpacing * density),
                            400);// 回滚到小刻度
                } else {
                    scroller.startScroll(0, 0, 0, -(int) (itemSpacing * density),
                            400);// 回滚到大刻度
                }
            }
        };
        scroller = new Scroller(getContext());
        density = getContext().getResources().getDisplayMetrics().density;
        // -- 颜色赋值 --
        getResources().getColor(
                2131034142);
        textColor = Color.WHITE;
        lineColor = Color.parseColor("#7fd3e4");
        Color.parseColor("#FFffffff");

        // --
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Flings slower than the minimum are ignored in handleFling, and faster ones are capped at
        // the maximum, both in pixels per second.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        // 滑块
        thumbBitmap = BitmapFactory.decodeResource(this.getResources(),
                2131165861);
    }



    /**
     * While a fling runs, each redraw adds the change in the Scroller's y to scrollOffset exactly
     * as a finger move would; once the final y is reached, the leftover offset is snapped to a
     * tick.
     */
    public void computeScroll() {
        super.computeScroll();
        if (this.scroller.computeScrollOffset()) {
            int endY = this.scroller.getCurrY();
            if (endY == this.scroller.getFinalY()) {
                snapToNearest();
            } else {
                scrollOffset = (scrollOffset + (lastTouchY - endY));
                updateValueFromOffset();
                lastTouchY = endY;
            }
        }
    }

    public float getValue() {
        return this.value;
    }

    @SuppressLint("NewApi")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showCenterLine) {
            drawCenterLine(canvas);
        }
        drawScale(canvas);
    }

    public void onLayout(boolean changed, int left,
                            int top, int right, int bottom) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Down stops any fling and clears the offset; move adds lastTouchY - y, so dragging upward
     * lowers value; up or cancel may start a fling and then snaps. At minValue an upward drag, and
     * at maxValue a downward drag, is dropped, and the early return leaves lastTouchY at the last
     * accepted point.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        // Obtained here on every event so that handleFling always has a tracker; handleFling
        // recycles it and clears the field, so each gesture starts with a new one.
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getAction() & 0xFF) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (!(scroller.isFinished())) {
                    scroller.forceFinished(true);
                }
                lastTouchY = y;
                scrollOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // 偏移量为（上次触碰坐标-这次出碰坐标 + 当前偏移值）
                scrollOffset = (scrollOffset + (lastTouchY - y));
                if (value == minValue && scrollOffset > 0) {
                    scrollOffset = 0;
                    return false;
                } else if (value == maxValue && scrollOffset < 0) {
                    scrollOffset = 0;
                    return false;
                }
                updateValueFromOffset();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
                handleFling(event);
                snapToNearest();
                return false;
            case MotionEvent.ACTION_CANCEL:
                handleFling(event);
                snapToNearest();
                return false;
        }
        lastTouchY = y;// 更新上一次y坐标为当上
        return true;
    }

    /**
     * 效果回调
     */
    public void setValueChangeListener(
            OnValueChangeListener listener) {
        this.valueListener = listener;
    }

    /**
     * 画中央高亮线
     */
    public final void drawCenterLine(Canvas canvas){
        int i = (int) (4.0F * this.density);
        canvas.save();
        Paint paint = new Paint();
        paint.setStrokeWidth(i);
        paint.setColor(Color.parseColor("#FF9ddd4b"));
        canvas.drawLine(0 + getPaddingLeft(), this.viewHeight / 2,
                (this.viewWidth) - 2 * this.density, this.viewHeight / 2, paint);
        canvas.restore();
    }


    /**
     * 画刻度线和数字
     */
    public final void drawScale(Canvas canvas) {
        canvas.save();
        Paint paint = new Paint();
        paint.setStrokeWidth(1.0F * this.density);
        paint.setColor(this.lineColor);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(18.0F * this.density);
        textPaint.setColor(this.textColor);
        // Labels are moved left by their digit count times this width, so every label ends 23dp
        // from the right padding whatever its length.
        float textWith = Layout.getDesiredWidth("0", textPaint);
        float textHeightHalf = 0;
        Rect mRect = new Rect();
        String text = "0";
        textPaint.getTextBounds(text, 0, text.length(), mRect);
        // Adding half the digit height to the tick y centres the label on its line.
        textHeightHalf = mRect.height() / 2;

        canvas.drawBitmap(this.thumbBitmap, this.viewWidth
                - this.thumbBitmap.getWidth() + 8, this.viewHeight / 2
                - this.thumbBitmap.getHeight() / 2 + 2, paint);
        int sumLength = 0;
        int index = 0;
        // sumLength grows by two tick spacings per pass, so with viewHeight 400, itemSpacing 8 and
        // density 2 (16 px per tick) the loop covers index 0 to 50, which reaches 800 px on each
        // side of the centre.
        while (sumLength <= this.viewHeight * 4) {
            int heightHalf = String.valueOf(this.value - index).length();// 获取数字位数
            float topScale = this.viewHeight / 2 - this.scrollOffset
                    + this.itemSpacing * index * this.density;
            // 画上部的刻度: 判断上部的刻度值与刻度线 同时满足当前刻度与最大值最小值的关系
            if (topScale + getPaddingBottom() < this.viewHeight)
                if ((this.value - index) % this.step == 0) {
                    if (this.value - index <= maxValue
                            && this.value - index >= minValue) {
                        canvas
                                .drawLine(
                                        this.viewWidth - getPaddingRight() - 20
                                                * this.density, topScale,
                                        this.viewWidth - getPaddingRight(),
                                        topScale, paint);
                        switch (step) {
                            case 2: {
                                canvas.drawText(String
                                        .valueOf((this.value - index) / 2),
                                        this.viewWidth - getPaddingRight()
                                                - 23 * this.density
                                                - heightHalf * textWith,
                                        topScale + textHeightHalf, textPaint);
                                break;
                            }
                            case 5: {
                                canvas.drawText(String
                                        .valueOf(this.value - index),
                                        this.viewWidth - getPaddingRight()
                                                - 23 * this.density
                                                - heightHalf * textWith,
                                        topScale + textHeightHalf, textPaint);
                            }
                        }
                    }
                } else if (this.value - index <= maxValue
                        && this.value - index >= minValue) {
                    canvas.drawLine(
                            this.viewWidth - getPaddingRight() - 10
                                    * this.density, topScale, this.viewWidth
                                    - getPaddingRight(), topScale, paint);
                }
            heightHalf = String.valueOf(index + this.value).length();
            float bottomScale = this.viewHeight / 2 - this.scrollOffset
                    - index * this.itemSpacing * this.density;
            // 画下部的刻度
            if ((bottomScale > getPaddingTop())) {
                if ((this.value + index) % this.step == 0) {
                    if (this.value + index <= maxValue
                            && this.value + index >= minValue) {
                        canvas
                                .drawLine(
                                        this.viewWidth - getPaddingRight() - 20
                                                * this.density, bottomScale,
                                        this.viewWidth - getPaddingRight(),
                                        bottomScale, paint);
                        switch (step) {
                            case 2: {
                                canvas.drawText(String
                                        .valueOf((this.value + index) / 2),
                                        this.viewWidth - getPaddingRight()
                                                - 23 * this.density
                                                - heightHalf * textWith,
                                        bottomScale + textHeightHalf,
                                        textPaint);
                                break;
                            }
                            case 5:
                                canvas.drawText(String.valueOf(index
                                        + this.value), this.viewWidth
                                        - getPaddingRight() - 23 * this.density
                                        - heightHalf * textWith, bottomScale
                                        + textHeightHalf, textPaint);
                        }
                    }
                } else if (this.value + index <= maxValue
                        && this.value + index >= minValue) {
                    canvas.drawLine(
                            this.viewWidth - getPaddingRight() - 10
                                    * this.density, bottomScale, this.viewWidth
                                    - getPaddingRight(), bottomScale, paint);
                }
            }
            sumLength += 2 * this.itemSpacing * this.density;
            index += 1;
        }
        canvas.restore();
    }

    /**
     * 通知调用者，值的变化
     */
    public final void notifyValueChanged() {
        if (this.valueListener != null) {
            if (step == 5)
                this.valueListener.onValueChange(this.value);
            if (step == 2)
                this.valueListener.onValueChange(this.value / 2);
        }
    }

    /**
     * 处理滑动
     */
    public final void handleFling(MotionEvent event) {
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        float f = velocityTracker.getYVelocity();
        if (Math.abs(f) >= minFlingVelocity)
            this.scroller.fling(0, 0, 0, (int) f, 0, 0, -2147483648,
                    2147483647);
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * 同步偏移量与刻度值
     */
    public final void updateValueFromOffset() {
        int mOffsetIdx = (int) (scrollOffset / (itemSpacing * density));// 偏移是刻度间隔的倍数
        if (Math.abs(mOffsetIdx) > 0) { // 如果是小刻度的偏移量，不进行操作
            value = (value - mOffsetIdx);// 将偏移量 转化为指定的刻度值
            scrollOffset = (int) (scrollOffset - mOffsetIdx * itemSpacing
                    * density);// 赋新的偏移值
            // At or past a limit, a value above minValue becomes maxValue and any other value
            // becomes minValue, so with 0..300 a value of 305 gives 300 and -3 gives 0; the offset
            // is then cleared and the fling stopped.
            if (value <= minValue || value >= maxValue) {// 对刻度边界进行处理
                this.value = (this.value > this.minValue ? this.maxValue
                        : this.minValue);// 赋刻度值
                notifyValueChanged();
                this.value = (this.value > this.minValue ? this.maxValue
                        : this.minValue);// 赋刻度值
                this.scrollOffset = 0;
                this.scroller.forceFinished(true);// 停止滚轮
                invalidate();// 刷新
                return;
            }
            notifyValueChanged();
        }
        invalidate();// 刷新
    }

    /**
     * 校准到到最近的刻度
     */
    public final void snapToNearest() {
        int newValue = Math.round(scrollOffset / (itemSpacing * density));
        value = (value - newValue);
        value = (value <= minValue ? minValue : value);
        value = (value >= maxValue ? maxValue : value);
        lastTouchY = 0;
        scrollOffset = 0;
        notifyValueChanged();
        invalidate();
    }

    public static interface OnValueChangeListener {
        public abstract void onValueChange(int value);
    }
}
