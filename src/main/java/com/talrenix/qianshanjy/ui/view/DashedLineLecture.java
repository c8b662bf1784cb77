/*
 * Draws one horizontal dashed line in the black_line color. onLayout caches the measured width and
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

public class DashedLineLecture extends View {
    public int lineWidth;
    public int lineHeight;

    public DashedLineLecture(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        // Without STROKE, the default FILL style has no area to fill on a straight path, so the
        // line would be invisible.
        paint.setStyle(Paint.Style.STROKE); //必须设置，否则无效
        paint.setColor(getResources().getColor(R.color.black_line));
        paint.setStrokeWidth(lineHeight);
        Path path = new Path();
        // The line lies on y = 0, so the stroke is centered on the top edge of the view.
        path.moveTo(0, 0);
        path.lineTo(lineWidth, 0);
        // The pattern is an even 12-pixel dash followed by a 12-pixel gap, with no phase shift.
        PathEffect effects = new DashPathEffect(new float[]{12, 12}, 0);
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The width and height are updated only when the bounds changed, and the stroke drawn next
        // uses them.
        if (changed) {
            lineWidth = getMeasuredWidth();
            lineHeight = getMeasuredHeight();
        }
    }
}
