/*
 * Draws a scrolling heartbeat trace that redraws itself about every 33 ms while running, moving
 * the pattern left a little on each frame; stop ends the redraw loop and leaves the last frame on
 * screen.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Moving heartbeat line shown while a measurement runs; stop() freezes it when the measurement
 * ends.
 */
public class HeartRateView extends View {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();
    public float phase;
    public boolean running = true;

    public HeartRateView(Context context) {
        this(context, null);
    }

    public HeartRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xf2, 0x5a, 0x5a));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void stop() {
        running = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float width = getWidth(), height = getHeight(), mid = height / 2;
        // At least 1 so a zero width does not leave the loop below without a step.
        float beat = Math.max(1, width / 3);
        path.reset();
        path.moveTo(0, mid);
        // One beat every third of the width: flat, a sharp peak and dip, flat again.
        for (float x = -phase; x < width; x += beat) {
            path.lineTo(x + beat * 0.4f, mid);
            path.lineTo(x + beat * 0.5f, mid - height * 0.4f);
            path.lineTo(x + beat * 0.6f, mid + height * 0.3f);
            path.lineTo(x + beat * 0.7f, mid);
            path.lineTo(x + beat, mid);
        }
        canvas.drawPath(path, paint);
        if (running) {
            // Each frame moves one thirtieth of a beat, so at about 30 frames a second one beat
            // passes each second; the modulo keeps phase within one beat.
            phase = (phase + beat / 30) % beat;
            postInvalidateDelayed(33);
        }
    }
}
