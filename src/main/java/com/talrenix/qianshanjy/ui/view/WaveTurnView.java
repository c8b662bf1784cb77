/*
 * Draws a vertical gauge: a filled wave shape inside a half-ellipse at the bottom centre, a
 * pointer bitmap with the current value beside it, a background bitmap stretched to full height,
 * and a 31-tick scale labelled 300 down to 0. init runs from every constructor and sets up paints
 * and bitmaps. onLayout calls computeLayout, which derives every position from the view's size.
 * onDraw then rebuilds the wave path and paints all layers in a fixed order, so drawing before the
 * first layout uses zero sizes.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

/**
 * 波浪效果的刻度视图
 */
public class WaveTurnView extends View {

    public int viewWidth;
    public int viewHeight;
    public Paint wavePaint;
    public Paint textPaint;
    public Paint tickPaint;
    public Paint tickTextPaint;
    public Path wavePath;
    public int lineColor = 0xDDFFFFFF;
    public int waveColor = 0xFF0099CC;
    public int waveAmplitude = 10;
    public int wavePhase = 0;

    public int value = 0;
    /**
     * Baseline y of the sine wave; buildWavePath adds the wave's swing to it.
     */
    public float waveLevel = 0;
    /**
     * Vertical centre of the pointer bitmap and of the value text.
     */
    public float indicatorY;
    public float waveTop;
    public float scaleStartY;
    /**
     * Set once by computeLayout so later layouts do not move the wave level or the pointer back to
     * waveTop.
     */
    public boolean initialized = false;
    public float density;
    public int radius = 0;
    public float waveFrequency = 0.5f;
    public int majorTickLength = 50;
    public int minorTickLength = 20;
    public int scaleX;
    /**
     * Pixel gap between ticks, truncated to an int.
     */
    public int tickSpacing;
    public int smallTextHeight;
    public int largeTextHeight;

    public Bitmap pointerBitmap;
    public Bitmap backgroundBitmap;

    {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    invalidate();
                }
            }
        };
    }

    public WaveTurnView(Context context) {
        super(context);
        init();
    }

    public WaveTurnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveTurnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Text sizes, stroke width and radius are scaled by density, so on a density-2 screen the
     * radius is 48 pixels and the value text is 32 pixels.
     */
    public final void init() {
        final DisplayMetrics displayMetrics = getContext().getResources()
                .getDisplayMetrics();
        density = displayMetrics.density;
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(waveColor);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFF1BADC4);
        textPaint.setTextSize(16 * density);
        tickTextPaint = new Paint();
        tickTextPaint.setAntiAlias(true);
        tickTextPaint.setColor(lineColor);
        tickTextPaint.setTextSize(11 * density);
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(lineColor);
        tickPaint.setStrokeWidth((int) (0.5 * density));
        wavePath = new Path();
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), 2131165495);
        Log.d("DJY", backgroundBitmap.getWidth() + "getWidth");
        Log.d("DJY", backgroundBitmap.getHeight() + "getHeight");
        pointerBitmap = BitmapFactory.decodeResource(getResources(), 2131165496);
        radius = (int) (density * 24);
    }

    public WaveTurnView setWaveColor(int color) {
        this.waveColor = color;
        wavePaint.setColor(waveColor);
        return this;
    }

    public WaveTurnView setWaveAmplitude(int waveAmplitude) {
        this.waveAmplitude = waveAmplitude;
        return this;
    }

    public WaveTurnView setWaveFrequency(float waveFrequency) {
        this.waveFrequency = waveFrequency;
        return this;
    }

    public WaveTurnView setWaveShift(int waveShift) {
        return this;
    }

    public void setTest(boolean t) {
    }

    public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
    }

    public void reset() {
    }

    public final void computeLayout() {
        viewHeight = getHeight();
        viewWidth = getWidth();
        Log.d("DJY", viewHeight + "height");
        // For an 815-pixel view height, waveTop is about 664 and scaleStartY about 150, so the
        // scale fills the band between 18.5% and 81.5% of the height.
        waveTop = (float) (0.815 * viewHeight);
        scaleStartY = (float) (0.185 * viewHeight);
        if (!initialized) {
            waveLevel = waveTop;
            indicatorY = waveTop;
            initialized = true;
        }
        // With waveTop 815 and scaleStartY 185, 630 / 29 gives 21.72, which is stored as 21.
        tickSpacing = (int) ((waveTop - scaleStartY) / 29f);
        // Ticks end 30 pixels to the left of the wave area's left edge.
        scaleX = viewWidth / 2 - radius - 30;
        Rect bounds = new Rect();
        // The height of the digit "0" is used to centre text vertically on a y coordinate.
        tickTextPaint.getTextBounds("0", 0, 1, bounds);
        smallTextHeight = bounds.height();
        Rect largeBounds = new Rect();
        textPaint.getTextBounds("0", 0, 1, largeBounds);
        largeTextHeight = largeBounds.height();
    }

    /**
     * The outline goes left to right along the wave, then down to one density unit below waveTop,
     * back left, and closes, so the filled area sits just above waveTop.
     */
    public final void buildWavePath() {
        wavePath.reset();
        wavePath.moveTo(viewWidth / 2 - radius, waveTop);
        for (int x = viewWidth / 2 - radius; x < viewWidth / 2 + radius; x++) {
            // The angle is in degrees: at frequency 0.5 each pixel advances half a degree. The
            // offset from waveLevel stays within plus or minus waveAmplitude.
            int y = (int) (waveAmplitude * Math.sin(((x * waveFrequency) + wavePhase) * Math.PI / 180) + waveLevel);
            if (x == 0) {
                wavePath.moveTo(x, y);
            }
            wavePath.quadTo(x, y, x + 1, y);
        }
        wavePath.lineTo(viewWidth / 2 + radius, waveTop + density);
        wavePath.lineTo(viewWidth / 2 - radius, waveTop + density);
        wavePath.close();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sweeping 0 to 180 degrees with the centre included fills the lower half of an ellipse
        // that is 2·radius wide and 20% of the view height tall, centred on waveTop.
        canvas.drawArc(
                new RectF(viewWidth / 2 - radius,
                        waveTop - (int) (0.1 * viewHeight),
                        viewWidth / 2 + radius,
                        waveTop + (int) (0.1 * viewHeight)
                ), 0, 180, true, wavePaint);
        // The path is rebuilt on every draw, so changes to amplitude, frequency or waveLevel take
        // effect on the next invalidate.
        buildWavePath();
        canvas.drawPath(wavePath, wavePaint);
        int mv = value;
        String text = mv + "";
        float tw = textPaint.measureText(text);
        // The bitmap's left edge is 20 pixels right of the wave area, and it is centred vertically
        // on indicatorY.
        canvas.drawBitmap(pointerBitmap, viewWidth / 2 + radius + 20, indicatorY - pointerBitmap.getHeight() / 2, textPaint);
        // The value text is centred over the pointer bitmap, shifted right by 3 density units.
        canvas.drawText(text, viewWidth / 2 + radius - tw / 2 + (float) 20 + pointerBitmap.getWidth() / 2 + 3 * density,
                indicatorY + largeTextHeight / 2, textPaint);
        int bw = backgroundBitmap.getWidth();
        int bh = backgroundBitmap.getHeight();
        Rect src = new Rect(0, 0, bw, bh);
        // Only the width stays at the bitmap's own size. The height is stretched to the whole
        // view, and because this layer is drawn after the wave, its opaque pixels cover it.
        Rect dst = new Rect(viewWidth / 2 - backgroundBitmap.getWidth() / 2, 0, viewWidth / 2 + backgroundBitmap.getWidth() / 2, viewHeight);
        canvas.drawBitmap(backgroundBitmap, src, dst, wavePaint);
        drawTicks(canvas);
    }

    public final void drawTicks(Canvas canvas) {
        for (int i = 0; i < 31; i++) {
            if (i % 5 == 0) {
                canvas.drawLine(scaleX - majorTickLength, scaleStartY + tickSpacing * i, scaleX,
                        scaleStartY + tickSpacing * i, tickPaint);
                // Integer math gives 300 − 10·i, so major ticks at i = 0, 5, …, 30 read 300, 250,
                // …, 0.
                String text = (300 - 50 * i / 5) + "";
                float tw = tickTextPaint.measureText(text);
                // Labels are right-aligned 20 pixels left of each major tick.
                canvas.drawText(
                        text,
                        scaleX - majorTickLength - 20 - tw,
                        scaleStartY + tickSpacing * i + smallTextHeight / 2,
                        tickTextPaint);
            } else {
                canvas.drawLine(scaleX - minorTickLength, scaleStartY + tickSpacing * i, scaleX,
                        scaleStartY + tickSpacing * i, tickPaint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // computeLayout runs only when the view's bounds change.
        if (changed) {
            computeLayout();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public static interface OnFinishedListener {
    }
}
