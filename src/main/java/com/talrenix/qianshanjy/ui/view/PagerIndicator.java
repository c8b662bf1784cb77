package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.talrenix.qianshanjy.R;

/**
 * Page dots. Mode 0 fades alpha, mode 1 scales size, and mode 2 slides a single drawable, each
 * between adjacent pages as the pager scrolls.
 */
public class PagerIndicator extends View implements
        ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    public Drawable indicatorDrawable;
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

    public PagerIndicator(Context paramContext) {
        this(paramContext, null);
    }

    public PagerIndicator(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, R.attr.pagerIndicatorStyle);
    }

    public PagerIndicator(Context paramContext, AttributeSet paramAttributeSet,
                          int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(
                paramAttributeSet, R.styleable.PagerIndicator);
        this.indicatorDrawable =  localTypedArray.getDrawable(1);
        this.itemSpacing = localTypedArray.getDimensionPixelSize(0, 0);
        indicatorMode =  localTypedArray.getInt(8, 0);
        if (indicatorMode == 0) {
            this.startAlpha =  localTypedArray.getFloat(2, 0.5F);
            endAlpha =  localTypedArray.getFloat(5, 1.0F);
        } else if (indicatorMode == 1) {
            startScale =  localTypedArray.getFloat(3, 0.5F);
            startScaleHeight =  localTypedArray.getFloat(4, 0.5F);
            endScale =  localTypedArray.getFloat(6, 1.0F);
            endScaleHeight =  localTypedArray.getFloat(7, 1.0F);
        }
        localTypedArray.recycle();
        // With no drawable attribute a black ColorDrawable is used. Its intrinsic size is -1, so
        // the measured item size applies.
        if (indicatorDrawable == null)
            this.indicatorDrawable = new ColorDrawable(-16777216);
        // A stateful drawable records its selected size and is left in the selected state for the
        // foreground pass in onDraw.
        if (indicatorDrawable.isStateful()) {
            this.selectedWidth = indicatorDrawable.getIntrinsicWidth();
            this.selectedHeight = indicatorDrawable.getIntrinsicHeight();
            this.indicatorDrawable.setState(SELECTED_STATE_SET);
        }
        this.drawableWidth = this.indicatorDrawable.getIntrinsicWidth();
        this.drawableHeight = this.indicatorDrawable.getIntrinsicHeight();
    }

    public final int measureHeight(int paramInt) {
        int j = View.MeasureSpec.getMode(paramInt);
        int i = View.MeasureSpec.getSize(paramInt);
        if (j == MeasureSpec.EXACTLY)
            return i;
        int result = getSuggestedMinimumHeight() + getPaddingTop()
                + getPaddingBottom();
        if (j == MeasureSpec.AT_MOST)
            return Math.min(result, i);
        return result;
    }

    public final int measureWidth(int paramInt) {
        int i = MeasureSpec.getMode(paramInt);
        int j = MeasureSpec.getSize(paramInt);
        if (i == MeasureSpec.EXACTLY)
            return j;
        int result = getSuggestedMinimumWidth() + getPaddingLeft()
                + getPaddingRight();
        if (i == MeasureSpec.AT_MOST)
            return Math.min(result, j);
        return result;
    }

    public void onDraw(Canvas paramCanvas) {
        if (this.pageCount <= 0)
            return;
        int i;
        int j;
        int k;
        int l;
        int n;
        int m;
        // Stateful drawables first draw every page in the empty state as a background, then switch
        // back to selected for the pass below.
        if (indicatorDrawable.isStateful()) {
            indicatorDrawable.setState(EMPTY_STATE_SET);
            i = this.selectedWidth;
            // An intrinsic size of -1 means no size, so the slot size computed in onMeasure is
            // used instead.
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
                    indicatorDrawable.draw(paramCanvas);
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
            l = (int) (this.startAlpha * 255.0F);
            for (m = 0; m < this.pageCount; m++) {
                // The current page moves from endAlpha toward startAlpha as the offset grows. For
                // example, with 0.5 to 1 at offset 0.25 the current dot gets 0.875 × 255 = 223 and
                // the next one 0.625 × 255 = 159.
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
                indicatorDrawable.draw(paramCanvas);
            }
            indicatorDrawable.setAlpha(255);
        } else if (indicatorMode == 1) {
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
                indicatorDrawable.draw(paramCanvas);
            }
        } else if (indicatorMode == 2) {
            // A single drawable slides continuously. currentPage + pageOffset picks its position
            // between slots.
            m = this.firstCenterX + (int) (this.itemStep * (this.currentPage + this.pageOffset)) - (i >> 1);
            k = this.centerY - (j >> 1);
            indicatorDrawable.setBounds(m, k, m + i, k + j);
            indicatorDrawable.draw(paramCanvas);
        }
    }

    public void onMeasure(int paramInt1, int paramInt2) {
        int i = measureWidth(paramInt1);
        int j = measureHeight(paramInt2);
        setMeasuredDimension(i, j);
        if (this.pageCount <= 0) {
            return;
        }
        i = i - getPaddingLeft() - getPaddingRight();
        // Equal slots fill the content width. For example, 100px with spacing 10 and 3 pages gives
        // round(80 / 3) = 27.
        this.computedItemWidth = (Math
                .round((i - this.itemSpacing
                        * (this.pageCount - 1))
                        * 1.0F / this.pageCount));
        // If either drawable has no intrinsic width, slots stretch to fill the width. Otherwise
        // fixed-width items are centred as a group using the leftover space.
        if ((Math.min(this.selectedWidth, this.drawableWidth) < 0)) {
            this.firstCenterX = (getPaddingLeft() + (this.computedItemWidth >> 1));
            this.itemStep = (this.computedItemWidth + this.itemSpacing);
        } else {
            int maxWidth = Math.max(this.selectedWidth, this.drawableWidth);
            this.firstCenterX = (getPaddingLeft() + (maxWidth >> 1) + (i - maxWidth * this.pageCount - (this.pageCount - 1) * this.itemSpacing >> 1));
            this.itemStep = (maxWidth + this.itemSpacing);
        }
        this.computedItemHeight = (j - getPaddingTop() - getPaddingBottom());
        this.centerY = (getPaddingTop() + (this.computedItemHeight >> 1));
    }

    public void onPageScrollStateChanged(int state) {
        if (this.pageChangeListener != null)
            this.pageChangeListener.onPageScrollStateChanged(state);
    }

    public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {

        if (this.pageCount != 0) {
            // When scrolling from the last page toward the first in a wrapping pager, nothing is
            // updated until the offset returns to zero, so no dot interpolates past the end.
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

    public void onPageSelected(int position) {
        if (this.pageChangeListener != null)
            this.pageChangeListener.onPageSelected(position);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener paramOnPageChangeListener) {
        this.pageChangeListener = paramOnPageChangeListener;
    }

    /**
     * Minimum size is the sum of the item widths plus spacing, so a wrap_content indicator fits
     * every dot. A count of zero or less clears it.
     */
    public void setPageCount(int paramInt) {
        this.pageCount = paramInt;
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

    public void setViewPage(ViewPager paramViewPager) {
        this.viewPager = paramViewPager;
        // This replaces any listener already on the pager. Other listeners should be given to
        // setOnPageChangeListener, which receives every forwarded event.
        paramViewPager.setOnPageChangeListener(this);
    }
}
