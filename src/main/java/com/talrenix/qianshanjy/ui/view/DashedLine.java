/*
 * Draws one horizontal dashed line in the divider color. onLayout caches the measured width and
 * height, and onDraw strokes a line that is as long as the width and as thick as the height.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.talrenix.qianshanjy.R;

public class DashedLine extends View {
    public int lineWidth;
    public int lineHeight;

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();

        // A Paint defaults to FILL, and a filled path that is only a straight line covers no area,
        // so nothing would show.
        paint.setStyle(Paint.Style.STROKE); //必须设置，否则无效
        paint.setColor(getResources().getColor(R.color.divider));
        paint.setStrokeWidth(lineHeight);
        Path path = new Path();
        // The path runs along y = 0, so the stroke is centered on the view's top edge rather than
        // on its middle.
        path.moveTo(0, 0);
        path.lineTo(lineWidth, 0);
        // Each 44-pixel cycle is a 30-pixel dash followed by a 14-pixel gap, starting with a dash
        // at x = 0.
        PathEffect effects = new DashPathEffect(new float[]{30, 14}, 0);
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The cached sizes are refreshed only on layout passes that report a change, and onDraw
        // reads them on every draw.
        if (changed) {
            lineWidth = getMeasuredWidth();
            lineHeight = getMeasuredHeight();
        }
    }
}
