/*
 * ViewPager whose swiping can be switched off: while noScroll is true it neither intercepts nor
 * handles touches, so only setCurrentItem changes the page.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ClassName: NoScrollViewPager
 * Description: viewPager禁止左右滑动
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * True by default, so swiping stays off until setNoScroll(false) is called.
     */
    public boolean noScroll = true;//默认不可以左右滑动

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Returning false lets views inside the pages still receive their touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(arg0);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /**
     * When the event is not consumed here, it goes back to the parent views.
     */
    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(arg0);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
