/*
 * Keeps a single pixel offset, scrollOffset, and derives the selected line from it, so every way
 * of turning the wheel ends in scrollToOffset. A drag moves the offset directly. A fling or an
 * animated select hands the motion to the Scroller, and computeScroll applies each step of it
 * while the view redraws. When a finger lifts slowly, or a fling ends, settle starts a short extra
 * scroll so the selected line lands exactly in the middle. All offsets and sizes are whole
 * multiples of itemHeight, which is fixed in the constructor.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.List;

/**
 * Vertical wheel of text lines; the line in the middle is the selected one. Dragging or flinging
 * turns the wheel and it settles on a line; every change of the selected line is reported to the
 * OnSelectLineChangeListener. Lines come from a WheelAdapter: a list of strings (ItemAdapter) or
 * a range of numbers (NumberRange).
 */
public class WheelPicker extends View {
    /**
     * onMeasure asks for this many line heights as the preferred height; onDraw still draws
     * whatever lines fit the real height.
     */
    public static final int VISIBLE_LINES = 5;

    /**
     * While null, nothing but the two divider lines is drawn and touches are not consumed.
     */
    public WheelAdapter adapter;
    /**
     * -1 means no line; this happens with an empty adapter, where the clamp in select yields -1
     * and getSelectItem returns null.
     */
    public int selectLine;
    /**
     * Pixel offset of the wheel: line n is in the middle at n * itemHeight.
     */
    public int scrollOffset;
    /**
     * Twice the selected text size, so 18sp at a scaledDensity of 2 gives 36 * 2 = 72 px per line.
     */
    public int itemHeight;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint linePaint = new Paint();
    public Scroller scroller;
    public VelocityTracker velocityTracker;
    public float lastTouchY;
    public int minFlingVelocity, maxFlingVelocity;
    public OnSelectLineChangeListener selectLineListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity rather than density, so the text follows the user's font-size setting.
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(16 * scaled);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectPaint.setTextSize(18 * scaled);
        selectPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        selectPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
        // The divider lines are one dp thick.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Computed once here, so changing selectPaint's text size later does not change the line
        // height.
        itemHeight = (int) (selectPaint.getTextSize() * 2);
        // Drives animated selects, flings and settling; its position is read back in
        // computeScroll.
        scroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        setAdapterSelect(adapter, 0);
    }

    public void setAdapter(WheelAdapter adapter, int selectLine) {
        setAdapterSelect(adapter, selectLine);
    }

    /**
     * setAdapter, setDataAt and setRange all end in setAdapterSelect.
     */
    public void setDataAt(WheelAdapter adapter, int selectLine) {
        setAdapterSelect(adapter, selectLine);
    }

    public void setRange(NumberRange range, int selectLine) {
        setAdapterSelect(range, selectLine);
    }

    /**
     * Shows the adapter's lines with selectLine (clamped to the lines there are) in the middle.
     */
    public void setAdapterSelect(WheelAdapter adapter, int selectLine) {
        this.adapter = adapter;
        // Stops any fling or settle from the previous adapter, so its offsets are not applied to
        // the new lines.
        scroller.forceFinished(true);
        // Forces changeSelectLine to see a change, so the listener hears about the new selection
        // even when its index equals the old one.
        this.selectLine = -1;
        select(selectLine, false);
        // The measured width depends on the widest item, so a new adapter needs a new measure.
        requestLayout();
    }

    public int getSelectLine() {
        return selectLine;
    }

    public String getSelectItem() {
        if (adapter == null || selectLine < 0) return null;
        return adapter.getItem(selectLine);
    }

    public void setSelectLine(int selectLine) {
        select(selectLine, false);
    }

    /**
     * Selects a line at once; with animated the wheel turns to it.
     */
    public void select(int line, boolean animated) {
        if (adapter == null) return;
        // Clamps into range. With 10 lines, 15 becomes 9 and -3 becomes 0. With 0 lines it becomes
        // -1, which Math.max(0, line) below turns into offset 0.
        line = Math.min(adapter.getCount() - 1, Math.max(0, line));
        scroller.forceFinished(true);
        if (animated) {
            // The selection changes at once, but while this 400 ms scroll runs, computeScroll
            // reselects the line nearest the middle. The listener can therefore also hear the
            // lines passed on the way.
            scroller.startScroll(0, scrollOffset, 0, Math.max(0, line) * itemHeight - scrollOffset, 400);
        } else {
            scrollOffset = Math.max(0, line) * itemHeight;
        }
        changeSelectLine(line);
        invalidate();
    }

    public void setOnSelectLineChangeListener(OnSelectLineChangeListener listener) {
        this.selectLineListener = listener;
    }

    /**
     * Notifies the listener only when the index really changes.
     */
    public final void changeSelectLine(int line) {
        if (line == selectLine) return;
        selectLine = line;
        if (selectLineListener != null) {
            selectLineListener.onSelectLineChanged(this, line);
        }
    }

    /**
     * The offset that puts the last line in the middle: 10 lines of 72 px give 648. An empty
     * adapter gives 0.
     */
    public final int maxOffset() {
        return adapter == null ? 0 : Math.max(0, adapter.getCount() - 1) * itemHeight;
    }

    /**
     * Moves the wheel and selects the line nearest to the middle.
     */
    public final void scrollToOffset(int offset) {
        // Rounds to the nearest line. With itemHeight 72, offset 107 gives (107 + 36) / 72 = 1,
        // and offset 108 gives 144 / 72 = 2.
        scrollOffset = Math.max(0, Math.min(maxOffset(), offset));
        if (adapter != null && adapter.getCount() > 0) {
            changeSelectLine((scrollOffset + itemHeight / 2) / itemHeight);
        }
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures every item with the larger selected paint, so no line is clipped when it
        // becomes the selected one. One itemHeight of slack is added on top of the padding.
        int width = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                width = Math.max(width, (int) selectPaint.measureText(adapter.getItem(i)));
            }
        }
        width += getPaddingLeft() + getPaddingRight() + itemHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_LINES, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The two divider lines frame the middle slot, which is one itemHeight tall.
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) return;
        // first is the line at or just above the middle. rows covers half the height in lines plus
        // two. For example, a height of 360 and an itemHeight of 72 give 360 / 72 / 2 + 2 = 4, so
        // lines first - 4 through first + 4 are drawn.
        int first = scrollOffset / itemHeight;
        int rows = getHeight() / itemHeight / 2 + 2;
        for (int line = first - rows; line <= first + rows; line++) {
            if (line < 0 || line >= adapter.getCount()) continue;
            // Line n is centred on the middle when scrollOffset equals n * itemHeight.
            float y = centerY + line * itemHeight - scrollOffset;
            Paint paint = line == selectLine ? selectPaint : textPaint;
            // Moves the baseline by half of (ascent + descent), so the text is centred vertically
            // on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItem(line), x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the vertical drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers Y and raises the offset, which brings later lines to
                // the middle.
                scrollToOffset(scrollOffset + (int) (lastTouchY - event.getY()));
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the system maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocityY) >= minFlingVelocity) {
                    // The velocity is negated because the offset grows opposite to the finger's
                    // motion. The fling is bounded to 0..maxOffset, and computeScroll settles it
                    // on a line when it stops.
                    scroller.fling(0, scrollOffset, 0, -velocityY, 0, 0, 0, maxOffset());
                } else {
                    settle();
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current Y through scrollToOffset, which clamps it and
        // reselects. When the Scroller finishes, settle may start another short scroll, which
        // keeps this loop going until the offset is aligned.
        if (scroller.isFinished()) return;
        scroller.computeScrollOffset();
        scrollToOffset(scroller.getCurrY());
        if (scroller.isFinished()) {
            settle();
        } else {
            invalidate();
        }
    }

    /**
     * Turns the wheel so the selected line sits exactly in the middle.
     */
    public final void settle() {
        // The distance to the selected line's exact offset. At 0 nothing starts, which ends the
        // computeScroll loop.
        int adjust = Math.max(0, selectLine) * itemHeight - scrollOffset;
        if (adjust != 0) {
            scroller.startScroll(0, scrollOffset, 0, adjust, 200);
            invalidate();
        }
    }

    /**
     * getItem is called with indexes 0..getCount()-1 only.
     */
    public interface WheelAdapter {
        int getCount();

        String getItem(int index);
    }

    public interface OnSelectLineChangeListener {
        void onSelectLineChanged(WheelPicker picker, int index);
    }

    /**
     * The given strings, one per line.
     */
    public static class ItemAdapter implements WheelAdapter {
        /**
         * The list is stored as given. Later changes show on the next draw, but the width is only
         * remeasured after requestLayout.
         */
        public List<String> items;

        public ItemAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int index) {
            return items.get(index);
        }
    }

    /**
     * The numbers min..max (both included), written with format when one is given.
     */
    public static class NumberRange implements WheelAdapter {
        public int min;
        public int max;
        public String format;

        public NumberRange(int min, int max) {
            this(min, max, null);
        }

        public NumberRange(int min, int max, String format) {
            // Bounds given in reverse are swapped, so (10, 1) shows 1..10.
            this.min = Math.min(min, max);
            this.max = Math.max(min, max);
            this.format = format;
        }

        @Override
        public int getCount() {
            // min 1 and max 12 give 12 lines.
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            // Line index 4 with min 1 shows "5", or "05" with the format "%02d".
            return format == null ? String.valueOf(min + index) : String.format(format, min + index);
        }
    }

    /**
     * A NumberRange without a format.
     */
    public static class RangePickerAdapter extends NumberRange {
        public RangePickerAdapter(int min, int max) {
            super(min, max);
        }
    }
}
