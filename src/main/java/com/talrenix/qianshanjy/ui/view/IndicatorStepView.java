/*
 * Draws a horizontal step indicator and keeps an optional group of child views in line with it.
 * setStep stores the 1-based current step and its state, updates the bound views and redraws.
 * onDraw gives each label an equal cell, with a circle per step and a connector to the next. The
 * number of steps comes from the length of the label array.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row of numbered steps joined by a line, with a label under each: steps before the current one
 * are done, the current one is in progress (or done), later ones are pending. Views bound with
 * bindSteps (one child per step) are marked selected once their step is reached.
 */
public class IndicatorStepView extends View {
    public static final int STATE_IN_PROGRESS = 1;
    public static final int STATE_DONE = 2;

    public String[] indicatorTexts = {"", "", ""};
    /**
     * 1-based; steps up to and including this one count as reached.
     */
    public int step = 1;
    public int stepState = STATE_IN_PROGRESS;
    public ViewGroup stepViews;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int doneColor = Color.rgb(0x2b, 0x9c, 0xe0);
    public int pendingColor = Color.rgb(0xcc, 0xcc, 0xcc);

    public IndicatorStepView(Context context) {
        this(context, null);
    }

    public IndicatorStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(12 * scaled);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndicatorText(String[] texts) {
        indicatorTexts = texts;
        invalidate();
    }

    public void bindSteps(ViewGroup group) {
        stepViews = group;
        updateStepViews();
    }

    public void setStep(int step) {
        setStep(step, STATE_IN_PROGRESS);
    }

    public void setStep(int step, boolean done) {
        setStep(step, done ? STATE_DONE : STATE_IN_PROGRESS);
    }

    public void setStep(int step, int state) {
        this.step = step;
        this.stepState = state;
        updateStepViews();
        invalidate();
    }

    public final boolean isDone(int index) {
        // Example with step 2 in progress: step 1 is done, step 2 is reached but not done, and
        // step 3 is neither.
        return index < step || (index == step && stepState == STATE_DONE);
    }

    public final void updateStepViews() {
        if (stepViews == null) return;
        for (int i = 0; i < stepViews.getChildCount(); i++) {
            // Child i stands for step i + 1, so with step 2 the first two children are selected.
            stepViews.getChildAt(i).setSelected(i + 1 <= step);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Width comes from the layout; height defaults to 56 dp for the circles and the labels
        // below them.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * density), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        int count = indicatorTexts.length;
        if (count == 0) return;
        float density = getResources().getDisplayMetrics().density;
        float radius = 10 * density;
        float cellWidth = getWidth() / (float) count;
        float cy = radius + 4 * density;
        for (int i = 1; i <= count; i++) {
            // Centers sit in the middle of each cell: a 300 px width with three steps gives 50,
            // 150 and 250.
            float cx = cellWidth * (i - 0.5f);
            if (i < count) {
                // The connector after step i takes the done color once step i is done, and runs
                // from the edge of one circle to the edge of the next.
                paint.setColor(isDone(i) ? doneColor : pendingColor);
                paint.setStrokeWidth(2 * density);
                canvas.drawLine(cx + radius, cy, cx + cellWidth - radius, cy, paint);
            }
            boolean reached = i <= step;
            paint.setColor(reached ? doneColor : pendingColor);
            // Circles fill in the done color once reached, even while the step is still in
            // progress.
            canvas.drawCircle(cx, cy, radius, paint);
            textPaint.setColor(Color.WHITE);
            String mark = isDone(i) ? "✓" : String.valueOf(i);
            // Shows a check mark on done steps and the step number otherwise, centered vertically
            // on the circle.
            canvas.drawText(mark, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            textPaint.setColor(reached ? doneColor : Color.GRAY);
            // The baseline sits one text ascent below a point 6 dp under the circle, so the
            // label's top starts there.
            canvas.drawText(indicatorTexts[i - 1], cx, cy + radius + 6 * density - textPaint.ascent(), textPaint);
        }
    }
}
