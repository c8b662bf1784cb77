/*
 * A vertical scale picker view that draws adapter labels as a ruler of tick marks, with the
 * centred row as the selection. onSizeChanged derives the row height, the odd visible row count,
 * the text position and baselines, and the selection band; onDraw turns scrollOffset into visible
 * rows. Touch moves, flings and settles all feed scrollByOffset, which moves scrollOffset,
 * recomputes selectLine and notifies the listener. After a release, either a Scroller fling is
 * stepped by computeScroll, or settle snaps back to selectLine. RangeAdapter supplies an inclusive
 * integer range, counting up or down.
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
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.talrenix.qianshanjy.R;

import app.util.DisplayUtils;

public class MyTuneView extends View {
    /**
     * Recomputed in onSizeChanged as usable height divided by itemHeight, then bumped to an odd
     * number so there is a middle row; in the constructor it is still 0, so it starts as 1.
     */
    public int visibleItemCount;
    /**
     * True when the computed row count was even and got bumped by one; onDraw uses it only to
     * choose the vertical nudge of the indicator bitmap.
     */
    public boolean evenVisibleCount = false;

    public float density;

    public Bitmap indicatorBitmap;
    public Paint dividerPaint;
    public float textHalfHeight;

    public int gravity;
    /**
     * Set only in onSizeChanged (8dp), so it is 0 before the first layout.
     */
    public int itemHeight;

    public float normalTextBaseline;
    public float selectTextBaseline;

    public int unitWidth;
    public int unitSpacing;

    public int leftPadding;
    public int rightPadding;

    /**
     * itemHeight times (count - 1); e.g. 11 items at 16px rows gives 160, the offset at which the
     * last item sits in the middle row.
     */
    public int maxScrollOffset;
    /**
     * Pixel distance scrolled from item 0; the item at scrollOffset / itemHeight is drawn in the
     * middle row.
     */
    public int scrollOffset;
    public int selectLine;

    public int minFlingVelocity;
    public int maxFlingVelocity;

    /**
     * Returned by getSolidColor, which the fading-edge drawing reads; it stays 0 unless assigned
     * from outside.
     */
    public int solidColor;

    public String unit;

    public VelocityTracker velocityTracker;
    public Scroller scroller;

    public Paint selectPaint;
    public Paint textPaint;
    public Paint unitPaint;

    public int viewWidth;
    public int viewHeight;
    public float textX;

    public int selectAreaTop;
    public int selectAreaBottom;
    public int paddingOffset;

    /**
     * Last Scroller Y already applied; 0 means a new scroll, and computeScroll then replaces it
     * with the scroller's start Y.
     */
    public int lastScrollY;

    public Drawable topShadow;
    public Drawable bottomShadow;
    public int shadowHeight;

    public OnSelectLineChangeListener selectLineListener;
    public WheelAdapter adapter;

    public boolean cyclic;

    public int lineSpacing;
    public int fadingEdgeLength;

    public float lastTouchY;

    public float charWidth;

    /**
     * Receives the delayed message from setSelectLineAnimated; msg.obj is +1 or -1 rows, and the
     * scroll starts at lastScrollY so computeScroll's delta continues from the previous
     * animation's end.
     */
    public Handler scrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            scroller.startScroll(0, lastScrollY, 0, (Integer) msg.obj * itemHeight, 400);
            invalidate();
        }
    };

    public MyTuneView(Context context) {
        this(context, null);
    }

    public MyTuneView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.wheelPickerStyle);
    }

    /**
     * Sets up the paints (selected text 16sp black, normal 18sp white, unit gray and right-aligned
     * at the selected size), the fling limits, the scroller, the indicator bitmap and the tick
     * paint.
     */
    public MyTuneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setTextAlign(Paint.Align.RIGHT);

        selectPaint.setTextSize(DisplayUtils.sp2px(context,16.0F));
        selectPaint.setColor(Color.BLACK);

        textPaint.setTextSize(DisplayUtils.sp2px(context,18.0F));
        textPaint.setColor(Color.WHITE);

        unitPaint.setTextSize(selectPaint.getTextSize());
        unitPaint.setColor(Color.GRAY);

        // topShadow has not been assigned at this point, so shadowHeight falls back to 2.
        shadowHeight = topShadow != null ? topShadow.getIntrinsicHeight() : -1;
        if (shadowHeight < 0) shadowHeight = 2;
        paddingOffset = 0;

        // visibleItemCount is still 0 here, so this yields 1 and sets evenVisibleCount;
        // onSizeChanged recomputes both.
        if(visibleItemCount%2==0) {
            visibleItemCount+=1;
            evenVisibleCount = true;
        }


        // fadingEdgeLength is still 0 here, so vertical fading edges start disabled.
        setVerticalFadingEdgeEnabled(fadingEdgeLength > 0);
        setFadingEdgeLength(fadingEdgeLength);

        // The horizontal padding is kept in fields and the view's own padding is cleared, so later
        // getPadding calls return 0 unless padding is set again.
        leftPadding = getPaddingLeft();
        rightPadding = getPaddingRight();
        setPadding(0, 0, 0, 0);

        ViewConfiguration conf = ViewConfiguration.get(context);
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();

        scroller = new Scroller(context);

        density = getContext().getResources().getDisplayMetrics().density;
        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.record_dice);

        // textHalfHeight and charWidth come from the bounds of the digit "0"; both use integer
        // halving, so an odd pixel size rounds down.
        Rect rect = new Rect();
        textPaint.getTextBounds("0", 0, 1, rect);
        textHalfHeight =  rect.height()/2;

        charWidth = rect.width()/2;

        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(1* density);
        dividerPaint.setColor(Color.parseColor("#FF7fd3e4"));

    }

    @Override
    public float getTopFadingEdgeStrength() {
        return 1F;
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        return 1F;
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the selected row's label, or null when no adapter is set.
     */
    public String getSelectItem()  {
        if (adapter == null) return null;
        return adapter.getItem(getSelectLine());
    }

    public int getSelectLine() {
        return selectLine;
    }

    @Override
    public int getSolidColor() {
        return solidColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The indicator overhangs the right edge by 8px and is vertically centred, nudged down
        // 2.5dp when the row count was bumped from even, otherwise up 1.5dp.
        if(evenVisibleCount) {
            canvas.drawBitmap(indicatorBitmap,viewWidth - indicatorBitmap.getWidth() + (float)8, viewHeight/2- indicatorBitmap.getHeight()/2 + (int)(density*2.5),textPaint);
        }else {
            canvas.drawBitmap(indicatorBitmap,viewWidth - indicatorBitmap.getWidth() + (float)8, viewHeight/2- indicatorBitmap.getHeight()/2 - (int)(density*1.5),textPaint);
        }

        if (adapter != null) {
            // Splits the scroll into whole rows and a pixel remainder; with 16px rows and
            // scrollOffset 40, drawOffset is 2 and every row is drawn 8px higher.
            int drawOffset = scrollOffset / itemHeight;
            int drawOffsetExtra = scrollOffset % itemHeight;
            // Rows -1 and visibleItemCount are extra rows past both edges, so partly scrolled-in
            // rows are filled; the middle row index visibleItemCount / 2 maps to item drawOffset
            // (e.g. 7 rows: index 3).
            for (int index = -1; index <= visibleItemCount; index++) {
                int itemIndex = drawOffset + index - visibleItemCount / 2;
                if (cyclic) {
                    // Java's % keeps the sign, so a single add brings a negative index into range;
                    // with 10 items, -3 becomes 7.
                    itemIndex = itemIndex % adapter.getCount();
                    if (itemIndex < 0) itemIndex += adapter.getCount();
                    else if (itemIndex >= adapter.getCount()) itemIndex -= adapter.getCount();

                    if(getSelectLine()!=itemIndex) {
                        canvas.drawText(adapter.getItem(itemIndex), textX, itemHeight * index + normalTextBaseline - drawOffsetExtra, textPaint);
                    }else {
                        canvas.drawText(adapter.getItem(itemIndex), textX, itemHeight * index + selectTextBaseline - drawOffsetExtra, selectPaint);
                    }

                } else {
                    if (itemIndex < 0 || itemIndex >= adapter.getCount()) continue;

                    // Only every fifth item gets a label and a 20dp tick; the others get a 10dp
                    // tick. The label x subtracts charWidth per character to push longer labels
                    // left of the tick. The selected and normal branches differ only in baseline,
                    // and both draw with textPaint.
                    if (itemIndex%5 == 0) {

                        if(getSelectLine()!=itemIndex) {
                            canvas.drawText(adapter.getItem(itemIndex), viewWidth - getPaddingRight() - 25* density - charWidth*adapter.getItem(itemIndex).length(), itemHeight * index + normalTextBaseline - drawOffsetExtra, textPaint);
                        }else {
                            canvas.drawText(adapter.getItem(itemIndex), viewWidth - getPaddingRight() - 25* density - charWidth*adapter.getItem(itemIndex).length(), itemHeight * index + selectTextBaseline - drawOffsetExtra, textPaint);
                        }

                        // Tick y is the row top, shifted up by the scroll remainder and down by a
                        // quarter of the digit height.
                        canvas.drawLine(viewWidth - getPaddingRight()-20 * density, itemHeight * index  - drawOffsetExtra+textHalfHeight/2, viewWidth - getPaddingRight(), itemHeight * index  - drawOffsetExtra+textHalfHeight/2, dividerPaint);
                    } else {
                        canvas.drawLine(viewWidth - getPaddingRight()-10 * density, itemHeight * index  - drawOffsetExtra+textHalfHeight/2, viewWidth - getPaddingRight(), itemHeight * index - drawOffsetExtra+textHalfHeight/2, dividerPaint);
                    }

                }
            }
        }

        if (unit != null) {
            // The unit sits right-aligned at the saved right padding on the middle row's baseline.
            canvas.drawText(unit, getWidth() - rightPadding, visibleItemCount / 2 * itemHeight + selectTextBaseline, unitPaint);
        }

        // draw shadow
        if (topShadow != null && shadowHeight > 0) {
            // top shadow
            canvas.save();
            // The top band starts at selectAreaTop and is shadowHeight tall; clip and bounds
            // match, so the drawable cannot spill outside the band.
            canvas.clipRect(0, selectAreaTop, getWidth(), selectAreaTop + shadowHeight);
            topShadow.setBounds(0, selectAreaTop, getWidth(), selectAreaTop + shadowHeight);
            topShadow.draw(canvas);
            canvas.restore();

            // bottom shadow
            canvas.save();
            canvas.clipRect(0, selectAreaBottom - shadowHeight, getWidth(), selectAreaBottom);
            // The bottom band of the selection area is also painted with topShadow.
            topShadow.setBounds(0, selectAreaBottom - shadowHeight, getWidth(), selectAreaBottom);
            topShadow.draw(canvas);
            canvas.restore();
        }
        if (bottomShadow != null) {
            canvas.save();
            // bottomShadow fills the part of the selection area between the two bands.
            canvas.clipRect(0, selectAreaTop + shadowHeight, getWidth(), selectAreaBottom - shadowHeight);
            bottomShadow.setBounds(0, selectAreaTop + shadowHeight, getWidth(), selectAreaBottom - shadowHeight);
            bottomShadow.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 根据文本大小决定宽度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // determine width
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // unitWidth is measured only when the width is not EXACTLY; otherwise it keeps its
            // earlier value (0 at first), which onSizeChanged then uses for textX.
            if (unit != null) {
                unitWidth = (int) unitPaint.measureText(unit) + unitSpacing;
            } else {
                unitWidth = 0;
            }
            // The widest label is measured with selectPaint across every adapter item.
            width = getMaxTextWidth() + leftPadding + unitWidth + rightPadding;

            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        // determine height
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Before the first onSizeChanged, visibleItemCount is 1, so the wrap height is one
            // text size plus lineSpacing.
            height = ((int) textPaint.getTextSize() + lineSpacing) * visibleItemCount;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * 根据尺寸计算可见行数、文字位置和选中区域
     */
    @Override
    @SuppressLint("RtlHardcoded")
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        viewWidth = w;
        viewHeight = h;

        // Rows are a fixed 8dp; at density 3 a 300px height gives 24px rows and 12 rows, which is
        // even, so it becomes 13 with evenVisibleCount set.
        itemHeight = (int) (8 * density);
        visibleItemCount = (h - getPaddingBottom() - getPaddingTop()) /itemHeight;

        Log.d("DJY","可以画"+visibleItemCount);
        if(visibleItemCount%2==0) {
            visibleItemCount+=1;
            evenVisibleCount = true;
        }else {
            evenVisibleCount = false;
        }

        // gravity defaults to 0, which takes the centred branch; e.g. width 200 with no padding
        // and no unit puts textX at 100.
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.START:
                selectPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setTextAlign(Paint.Align.LEFT);
                textX = leftPadding;
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                selectPaint.setTextAlign(Paint.Align.RIGHT);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textX = w - unitWidth - rightPadding;
                break;
            default:
                selectPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textX = (float) (w + leftPadding - unitWidth - rightPadding) / 2f;
                break;
        }

        // text baseline
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // Baseline offset from a row's top: the row bottom minus descent would bottom-align the
        // text, and subtracting half the free height centres it; leading and textSize / 24 push it
        // slightly lower. Text taller than the row makes the free height negative and moves the
        // baseline down.
        normalTextBaseline = itemHeight + fontMetrics.leading - fontMetrics.descent - (itemHeight - textHeight) / 2 + textPaint.getTextSize() / 24;

        fontMetrics = selectPaint.getFontMetrics();
        textHeight = fontMetrics.descent - fontMetrics.ascent;
        selectTextBaseline = itemHeight + fontMetrics.leading - fontMetrics.descent - (itemHeight - textHeight) / 2 + selectPaint.getTextSize() / 24;

        if (adapter != null) {
            // Offsets are rederived from selectLine because itemHeight may just have changed.
            scrollOffset = selectLine * itemHeight;
            maxScrollOffset = itemHeight * (adapter.getCount() - 1);
        } else {
            scrollOffset = 0;
            selectLine = 0;
            maxScrollOffset = 0;
        }

        // The band hugs the middle row, widened by the shadow height; with 24px rows, 13 rows and
        // shadowHeight 2 it spans 143 to 169.
        selectAreaTop = visibleItemCount / 2 * itemHeight - shadowHeight / 2 + paddingOffset;
        selectAreaBottom = selectAreaTop + itemHeight + shadowHeight - paddingOffset * 2;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means the view receives no further events of this gesture.
        if (!isEnabled() || adapter == null) return false;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch(event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);

                lastTouchY = event.getY();
                // Touching stops any running fling or settle, so the drag starts from the current
                // offset.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Moving the finger up gives a positive offset, which scrolls toward later items.
                float offsetY = lastTouchY - y;
                scrollByOffset((int) offsetY);
                invalidate();
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at the maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();

                // A fling is started only when cyclic or in range and fast enough. It starts from
                // Y 0 with negated velocity and unbounded limits, so an upward swipe increases
                // scrollOffset via computeScroll's deltas. Otherwise the view settles on the
                // current row.
                if ((cyclic || (scrollOffset >= 0 && scrollOffset <= maxScrollOffset)) && Math.abs(velocityY) >= minFlingVelocity) {
                    lastScrollY = 0;
                    scroller.fling(0, 0, 0, -velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                } else {
                    settle();
                }
                velocityTracker.recycle();
                velocityTracker = null;

                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; each call applies only the Y delta since the
        // last step, then redraws or settles once the scroller ends.
        if (scroller.isFinished()) return;

        scroller.computeScrollOffset();
        int curY = scroller.getCurrY();
        if (lastScrollY == 0) {
            lastScrollY = scroller.getStartY();
        }
        scrollByOffset(curY - lastScrollY);
        lastScrollY = curY;

        if (scroller.isFinished()) {
            settle();
        } else {
            invalidate();
        }
    }

    public void setAdapter(WheelAdapter adapter) {
        setAdapterSelect(adapter, 0);
    }

    public void setOnSelectLineChangeListener(OnSelectLineChangeListener listener) {
        this.selectLineListener = listener;
    }

    public void setSelectLine(int selectLine) {
        setSelectLineAnimated(selectLine, false);
    }

    public final void scrollByOffset(int offset) {
        if (cyclic) {
            scrollOffset += offset;
            if (scrollOffset < 0) {
                // Cyclic wrap over the total length count * itemHeight; with 10 items of 16px (max
                // 144), -5 becomes 155.
                scrollOffset = maxScrollOffset + itemHeight + scrollOffset;
            } else if (scrollOffset - maxScrollOffset >= itemHeight) {
                scrollOffset = scrollOffset - maxScrollOffset - itemHeight;
            }
        } else if (scroller.isFinished()) {
            // 越界拖动时按越界程度衰减偏移量
            if (scrollOffset > maxScrollOffset && offset > 0) {
                // Example: 32px past the end with 16px rows gives a divisor of 7, so a 14px drag
                // moves only 2px.
                scrollOffset += offset / ((scrollOffset - maxScrollOffset) / itemHeight + 5);
            } else if (scrollOffset < 0 && offset < 0) {
                scrollOffset += offset / (-scrollOffset / itemHeight + 5);
            } else {
                scrollOffset += offset;
            }
        } else {
            // During a fling, it is stopped once it runs more than one row past either end in that
            // direction.
            if (scrollOffset - maxScrollOffset > itemHeight && offset > 0) {
                scroller.forceFinished(true);
            } else if (-scrollOffset > itemHeight && offset < 0) {
                scroller.forceFinished(true);
            } else {
                scrollOffset += offset;
            }
        }

        if (adapter != null) {
            // Rounds to the nearest row: with 16px rows, offset 25 gives row 1 and a remainder of
            // 9 above 8, so row 2. A negative offset truncates toward 0 and is then clamped to the
            // first item, or to the last when cyclic.
            int itemIndex = scrollOffset / itemHeight;
            if (scrollOffset % itemHeight > itemHeight / 2.0f) {
                itemIndex += 1;
            }
            if (itemIndex < 0) {
                itemIndex = cyclic ? adapter.getCount() - 1 : 0;
            } else if (itemIndex > adapter.getCount() - 1) {
                itemIndex = cyclic ? 0 : adapter.getCount() - 1;
            }
            // The listener fires only when the selected index actually changes.
            if (selectLine != itemIndex) {
                selectLine = itemIndex;
                if (selectLineListener != null) {
                    selectLineListener.onSelectLineChanged(MyTuneView.this, itemIndex);
                }
            }
        }
    }

    /**
     * Walks every item on each call, so its cost grows with the adapter size.
     */
    public final int getMaxTextWidth() {
        if (adapter == null) return 0;
        float maxWidth = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            maxWidth = Math.max(selectPaint.measureText(adapter.getItem(i)), maxWidth);
        }
        return (int) maxWidth;
    }

    public final void settle() {
        int adjust;
        // Inside the range it animates back to selectLine's row. In the cyclic zone past the last
        // item it snaps to the nearest row boundary, e.g. remainder 10 of 16 moves +6 and
        // remainder 5 moves -5.
        if (!cyclic || scrollOffset <= maxScrollOffset) {
            adjust = selectLine * itemHeight - scrollOffset;
        } else {

            if (scrollOffset % itemHeight >= itemHeight / 2) {
                adjust = itemHeight - scrollOffset % itemHeight;
            } else {
                //  向上滑动归位
                adjust = -(scrollOffset % itemHeight);
            }
        }

        if (adjust != 0) {
            // Resetting lastScrollY lets computeScroll take the start Y 0 as its base.
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, adjust, 600);
            invalidate();
        }
    }

    public void setAdapterSelect(WheelAdapter adapter, int selectLine) {
        setAdapterInternal(adapter, selectLine, false);
    }

    /**
     * Before layout itemHeight is 0, so maxScrollOffset stays 0 until onSizeChanged recomputes it.
     * The third argument is passed on as the animated flag.
     */
    public void setAdapterInternal(WheelAdapter adapter, int selectLine, boolean changeImperceptibly) {
        this.adapter = adapter;

        if (adapter == null) {
            scrollOffset = 0;
            maxScrollOffset = 0;
            this.selectLine = 0;
            invalidate();
            return;
        }

        maxScrollOffset = itemHeight * (adapter.getCount() - 1);

        setSelectLineAnimated(selectLine, changeImperceptibly);
    }

    /**
     * Clamps into 0..count - 1; an empty adapter makes the clamp yield -1.
     */
    public void setSelectLineAnimated(int selectLine, boolean animated) {
        if (adapter == null) return;
        selectLine = Math.max(0, selectLine);
        selectLine = Math.min(adapter.getCount() - 1, selectLine);
        // 如果View还没有准备好(Width为0), 不执动画
        if (getWidth() > 0 && animated) {
            lastScrollY = 0;
            // The animated path does not set selectLine directly; scrollByOffset updates it as the
            // scroll passes each row.
            int distance = selectLine * itemHeight - scrollOffset;
            if (distance != 0) {
                // 先多滚一行, 稍后再回滚一行
                distance = distance + (distance > 0 ? 1 : -1) * itemHeight;
                scroller.startScroll(0, 0, 0, distance, 1000);
                Message message = Message.obtain();
                message.obj =  distance > 0 ? -1 : 1;
                scrollHandler.sendMessageDelayed(message,1020);
            }

        } else {
            // The immediate path always notifies the listener, even when the index is unchanged.
            this.selectLine = selectLine;
            scrollOffset = selectLine * itemHeight;
            if (selectLineListener != null) {
                selectLineListener.onSelectLineChanged(MyTuneView.this, selectLine);
            }
        }

        invalidate();
    }

    /**
     * Integer range adapter; the bounds are stored in order, so min 5 and max 1 still give 1..5.
     */
    public static class RangeAdapter implements WheelAdapter{
        public int min;
        public int max;
        public String format;

        public int reversed = 0;

        /**
         * reversed == 1 counts down from max, so with 1..5, index 0 shows "5"; any other value
         * counts up. Labels are plain numbers.
         */
        public RangeAdapter(int min, int max, int reversed) {
            this(min, max, null);
            this.reversed = reversed;
        }


        /**
         * format, when not null, is applied to each value through String.format.
         */
        public RangeAdapter(int min, int max, String format) {
            this.min = Math.min(min,max);
            this.max = Math.max(min,max);
            this.format = format;
        }


        @Override
        public int getCount() {
            // Inclusive count: 1..5 gives 5.
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            if (format == null) {
                if(reversed == 1) {
                    return String.valueOf(max - index);
                }

                return String.valueOf(min + index);
            }
            if(reversed == 1) {
                return String.format(format, max - index);
            }
            return String.format(format, min + index);
        }
    }

    /**
     * Supplies the row count and the label for each index from 0 to getCount - 1; onDraw and
     * measuring call getItem repeatedly, so it should be cheap.
     */
    public interface WheelAdapter {
        int getCount();
        String getItem( int index);
    }

    /**
     * Called from scrollByOffset and setSelectLineAnimated with the newly selected index.
     */
    public interface OnSelectLineChangeListener {
        void onSelectLineChanged(MyTuneView view, int index);
    }
}
