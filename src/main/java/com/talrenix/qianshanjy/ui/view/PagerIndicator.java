/*
 * Row of page markers for a ViewPager, drawing one drawable over and over, once per slot.
 * setPageCount sets the number of slots and a minimum size; onMeasure turns the measured size into
 * the first slot's centre and the step between slots; onPageScrolled records the current page and
 * scroll fraction and then redraws. onDraw picks the look from indicatorMode: 0 fades alpha, 1
 * scales the size and 2 slides a single marker. setViewPage makes this view the pager's listener,
 * and the calls are passed on to any listener given here.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.talrenix.qianshanjy.R;

public class PagerIndicator extends View implements
        ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    public Drawable indicatorDrawable;
    /**
     * Expected to be 0, 1 or 2; any other value draws only the unselected pass of a stateful
     * drawable.
     */
    public int indicatorMode;

    public float startAlpha;
    public float endAlpha;

    public float startScale;
    public float startScaleHeight;
    public float endScale;
    public float endScaleHeight;

    public int itemSpacing;

    public int selectedWidth;
    public int selectedHeight;

    public int currentPage;
    public float pageOffset;
    public int computedItemWidth;
    public int computedItemHeight;
    public int firstCenterX;
    public int itemStep;
    public int centerY;

    public int pageCount;
    public int drawableWidth;
    public int drawableHeight;

    public ViewPager.OnPageChangeListener pageChangeListener;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.pagerIndicatorStyle);
    }

    public PagerIndicator(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.PagerIndicator);
        // Attributes are read by index within the PagerIndicator styleable, and only the pair for
        // the chosen mode is read, so the other mode's fields stay 0.
        this.indicatorDrawable =  typedArray.getDrawable(1);
        this.itemSpacing = typedArray.getDimensionPixelSize(0, 0);
        indicatorMode =  typedArray.getInt(8, 0);
        if (indicatorMode == 0) {
            this.startAlpha =  typedArray.getFloat(2, 0.5F);
            endAlpha =  typedArray.getFloat(5, 1.0F);
        } else if (indicatorMode == 1) {
            startScale =  typedArray.getFloat(3, 0.5F);
            startScaleHeight =  typedArray.getFloat(4, 0.5F);
            endScale =  typedArray.getFloat(6, 1.0F);
            endScaleHeight =  typedArray.getFloat(7, 1.0F);
        }
        typedArray.recycle();
        // The black ColorDrawable fallback has an intrinsic size of -1, so its slots use the sizes
        // computed in onMeasure.
        if (indicatorDrawable == null)
            this.indicatorDrawable = new ColorDrawable(Color.BLACK);
        // For a stateful drawable, the size in its default state becomes the unselected size; the
        // drawable is then switched to its selected state, whose size is read below. A drawable
        // that is not stateful leaves selectedWidth and selectedHeight at 0.
        if (indicatorDrawable.isStateful()) {
            this.selectedWidth = indicatorDrawable.getIntrinsicWidth();
            this.selectedHeight = indicatorDrawable.getIntrinsicHeight();
            this.indicatorDrawable.setState(SELECTED_STATE_SET);
        }
        this.drawableWidth = this.indicatorDrawable.getIntrinsicWidth();
        this.drawableHeight = this.indicatorDrawable.getIntrinsicHeight();
    }

    /**
     * EXACTLY returns the given size; otherwise the result is the suggested minimum height (raised
     * by setPageCount) plus padding, capped at the given size under AT_MOST.
     */
    public final int measureHeight(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY)
            return size;
        int result = getSuggestedMinimumHeight() + getPaddingTop()
                + getPaddingBottom();
        if (mode == MeasureSpec.AT_MOST)
            return Math.min(result, size);
        return result;
    }

    /**
     * Same rule as measureHeight, applied to width.
     */
    public final int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY)
            return size;
        int result = getSuggestedMinimumWidth() + getPaddingLeft()
                + getPaddingRight();
        if (mode == MeasureSpec.AT_MOST)
            return Math.min(result, size);
        return result;
    }

    /**
     * A stateful drawable first draws every slot in its empty state as the unselected background,
     * then goes back to its selected state for the mode pass. A negative intrinsic size falls back
     * to the computed slot size, and a size that stays at zero or below skips the drawing.
     */
    public void onDraw(Canvas canvas) {
        if (this.pageCount <= 0)
            return;
        int i;
        int j;
        int k;
        int l;
        int n;
        int m;
        if (indicatorDrawable.isStateful()) {
            indicatorDrawable.setState(EMPTY_STATE_SET);
            i = this.selectedWidth;
            if (i < 0)
                i = this.computedItemWidth;
            j = this.selectedHeight;
            if (j < 0)
                j = this.computedItemHeight;
            if ((i > 0) && (j > 0)) {
                k = this.centerY - (j >> 1);
                for (l = 0; l < this.pageCount; l++) {
                    n = this.firstCenterX + l * this.itemStep - (i >> 1);
                    m = n + i;
                    indicatorDrawable.setBounds(n, k, m, k + j);
                    indicatorDrawable.draw(canvas);
                }
            }
            indicatorDrawable.setState(SELECTED_STATE_SET);
        }
        i = this.drawableWidth;
        if (i < 0)
            i = this.computedItemWidth;
        j = this.drawableHeight;
        if (j < 0)
            j = this.computedItemHeight;
        if ((i <= 0) || (j <= 0))
            return;
        if (indicatorMode == 0) {
            k = this.centerY - (j >> 1);
            // The current slot fades from endAlpha to startAlpha as pageOffset goes from 0 to 1,
            // the next slot does the reverse, and every other slot uses startAlpha: with 0.5 and
            // 1.0 and an offset of 0.25, the current slot gets 223, the next 159 and the rest 127.
            l = (int) (this.startAlpha * 255.0F);
            for (m = 0; m < this.pageCount; m++) {
                if (m == this.currentPage)
                    this.indicatorDrawable
                            .setAlpha((int) (255.0F * (this.startAlpha + (this.endAlpha - this.startAlpha)
                                    * (1.0F - this.pageOffset))));
                else if (m == this.currentPage + 1)
                    this.indicatorDrawable
                            .setAlpha((int) (255.0F * (this.startAlpha + (this.endAlpha - this.startAlpha)
                                    * this.pageOffset)));
                else
                    this.indicatorDrawable.setAlpha(l);
                n = this.firstCenterX + m * this.itemStep - (i >> 1);
                indicatorDrawable.setBounds(n, k, n + i, k + j);
                indicatorDrawable.draw(canvas);
            }
            // The drawable is left fully opaque for the next draw.
            indicatorDrawable.setAlpha(255);
        } else if (indicatorMode == 1) {
            // The same interpolation is applied to separate width and height factors, and each
            // marker is centred on its own slot centre.
            for (m = 0; m < this.pageCount; m++) {
                int i1;
                if (m == this.currentPage) {
                    k = (int) (i * (this.startScale + (this.endScale - this.startScale) * (1.0F - this.pageOffset)));
                    i1 = (int) (j * (this.startScaleHeight + (this.endScaleHeight - this.startScaleHeight) * (1.0F - this.pageOffset)));
                } else if (m == this.currentPage + 1) {
                    k = (int) (i * (this.startScale + (this.endScale - this.startScale) * this.pageOffset));
                    i1 = (int) (j * (this.startScaleHeight + (this.endScaleHeight - this.startScaleHeight) * this.pageOffset));
                } else {
                    k = (int) (i * this.startScale);
                    i1 = (int) (j * this.startScaleHeight);
                }
                n = this.firstCenterX + m * this.itemStep - (k >> 1);
                l = this.centerY - (i1 >> 1);
                indicatorDrawable.setBounds(n, l, n + k, l + i1);
                indicatorDrawable.draw(canvas);
            }
        } else if (indicatorMode == 2) {
            // A single marker is placed at the current page plus the offset: with itemStep 30,
            // page 1 and offset 0.5, its centre is 45 px right of the first slot's centre.
            m = this.firstCenterX + (int) (this.itemStep * (this.currentPage + this.pageOffset)) - (i >> 1);
            k = this.centerY - (j >> 1);
            indicatorDrawable.setBounds(m, k, m + i, k + j);
            indicatorDrawable.draw(canvas);
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i = measureWidth(widthMeasureSpec);
        int j = measureHeight(heightMeasureSpec);
        // Set before the early return so that the measured size is recorded even when there are no
        // pages.
        setMeasuredDimension(i, j);
        if (this.pageCount <= 0) {
            return;
        }
        i = i - getPaddingLeft() - getPaddingRight();
        // Even share of the content width after the gaps: 200 px, spacing 10 and 4 pages give (200
        // - 30) / 4 = 42.5, which rounds to 43.
        this.computedItemWidth = (Math
                .round((i - this.itemSpacing
                        * (this.pageCount - 1))
                        * 1.0F / this.pageCount));
        // If either intrinsic width is negative, slots sit edge to edge at the computed width.
        // Otherwise slots are placed one larger width plus spacing apart, and the group is
        // centred: with 200 px, width 20, 4 pages and spacing 10, the spare 90 px is halved, so
        // the first centre lies at padding + 10 + 45.
        if ((Math.min(this.selectedWidth, this.drawableWidth) < 0)) {
            this.firstCenterX = (getPaddingLeft() + (this.computedItemWidth >> 1));
            this.itemStep = (this.computedItemWidth + this.itemSpacing);
        } else {
            int maxWidth = Math.max(this.selectedWidth, this.drawableWidth);
            this.firstCenterX = (getPaddingLeft() + (maxWidth >> 1) + (i - maxWidth * this.pageCount - (this.pageCount - 1) * this.itemSpacing >> 1));
            this.itemStep = (maxWidth + this.itemSpacing);
        }
        this.computedItemHeight = (j - getPaddingTop() - getPaddingBottom());
        // Every marker is centred vertically in the content area.
        this.centerY = (getPaddingTop() + (this.computedItemHeight >> 1));
    }

    public void onPageScrollStateChanged(int state) {
        if (this.pageChangeListener != null)
            this.pageChangeListener.onPageScrollStateChanged(state);
    }

    /**
     * The position is taken modulo pageCount so that longer adapters map onto the slots, for
     * example position 6 becomes page 2 with 4 slots. While a scroll moves away from the last slot
     * with a nonzero offset, no update is made because page + 1 would be past the end, and the
     * call is forwarded either way.
     */
    public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {

        if (this.pageCount != 0) {
            if (position % this.pageCount != this.pageCount - 1
                    || positionOffset == 0.0F) {
                this.currentPage = (position % this.pageCount);
                this.pageOffset = positionOffset;
                invalidate();
            }
        } else {
            currentPage = position;
            this.pageOffset = positionOffset;
            invalidate();
        }
        if (this.pageChangeListener != null)
            this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);

    }

    /**
     * Only forwarded, because the drawing follows onPageScrolled.
     */
    public void onPageSelected(int position) {
        if (this.pageChangeListener != null)
            this.pageChangeListener.onPageSelected(position);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * The minimum width is the larger intrinsic width (at least 0) for each slot plus the gaps, so
     * 4 slots of 20 px with spacing 10 give 110. requestLayout re-runs onMeasure so that the slot
     * positions match the new count, and nothing is drawn until the count is above 0.
     */
    public void setPageCount(int count) {
        this.pageCount = count;
        if (pageCount > 0) {//宽
            setMinimumWidth((Math.max(Math.max(this.selectedWidth, this.drawableWidth), 0) * pageCount + itemSpacing
                    * (pageCount - 1)));
            if ((this.selectedHeight > 0) || (this.drawableHeight > 0))
                setMinimumHeight(Math.max(this.selectedHeight,
                        this.drawableHeight));
        } else {//宽
            setMinimumWidth(0);
            setMinimumHeight(0);
        }
        requestLayout();
    }

    /**
     * Uses the pager's setOnPageChangeListener, which holds a single listener, so a listener set
     * there earlier is dropped; other listeners should be given to this view's
     * setOnPageChangeListener so they are still called.
     */
    public void setViewPage(ViewPager pager) {
        this.viewPager = pager;
        pager.setOnPageChangeListener(this);
    }
}
