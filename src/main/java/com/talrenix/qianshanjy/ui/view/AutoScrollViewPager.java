/*
 * A ViewPager that advances one page every interval milliseconds, wrapping from the last page to
 * the first, driven by a Handler that reposts message 1 to itself after each tick. Pressing the
 * pager removes the pending tick and releasing or cancelling the touch queues a new one, so pages
 * do not move under the finger; detaching from the window or turning auto scroll off also removes
 * it. Page change callbacks go through one listener installed on the superclass that fans out to a
 * list, and setOnPageChangeListener appends to that list instead of replacing.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动播放的轮播图
 */
public class AutoScrollViewPager extends ViewPager {

    public List<OnPageChangeListener> pageChangeListeners;
    public boolean isUserTouching;
    public Handler autoScrollHandler;
    /**
     * Default delay between ticks in milliseconds, four seconds.
     */
    public long interval = 4 * 1000;
    public boolean autoScrollEnabled = true;

    public AutoScrollViewPager(Context context) {
        super(context);
        initPager();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    public final void initPager() {
        // The handler has to exist before startAutoScroll posts to it, and the list before any
        // listener is added or called.
        autoScrollHandler = new AutoScrollHandler(this);
        startAutoScroll(this.interval);
        pageChangeListeners = new ArrayList<>();
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListeners.size() > 0) {
                    for (OnPageChangeListener listener : pageChangeListeners) {
                        listener.onPageScrollStateChanged(state);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListeners.size() > 0) {
                    for (OnPageChangeListener listener : pageChangeListeners) {
                        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListeners.size() > 0) {
                    for (OnPageChangeListener listener : pageChangeListeners) {
                        listener.onPageSelected(position);
                    }
                }
            }
        });
    }

    /**
     * Removing any queued tick first keeps at most one message 1 pending, so repeated calls
     * restart the delay instead of stacking ticks.
     */
    public final void startAutoScroll(long interval) {
        autoScrollHandler.removeMessages(1);
        autoScrollHandler.sendEmptyMessageDelayed(1, interval);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this the self-reposting tick would keep running after the view leaves the
        // window.
        autoScrollHandler.removeMessages(1);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (autoScrollEnabled) {
            startAutoScroll(this.interval);
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                // A press cancels the pending tick; isUserTouching lets the release path re-queue
                // a tick only when a press was seen.
                isUserTouching = true;
                autoScrollHandler.removeMessages(1);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isUserTouching) {
                    isUserTouching = false;
                    if (autoScrollEnabled) {
                        autoScrollHandler.sendEmptyMessageDelayed(1, interval);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes effect when the next tick is posted; a tick already queued keeps its old delay.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return this.interval;
    }

    /**
     * Starts or stops the tick loop; also consulted by setAdapter and on touch release.
     */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScrollEnabled = autoScroll;
        if (autoScroll) {
            startAutoScroll(this.interval);
        } else {
            autoScrollHandler.removeMessages(1);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Appends, so several listeners can observe page changes; the superclass listener
        // installed in initPager is what calls them.
        pageChangeListeners.add(listener);
    }

    public final void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        int count = adapter.getCount();
        if (count <= 1) {
            return;
        }
        // With three pages, page 2 advances to page 0 with smooth scrolling; with one page or none
        // the pager never moves.
        setCurrentItem((getCurrentItem() + 1) % count, true);
    }

    public static class AutoScrollHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a discarded pager alive; once it is
         * collected, ticks stop being reposted.
         */
        public WeakReference<AutoScrollViewPager> pagerRef;

        public AutoScrollHandler(AutoScrollViewPager pager) {
            pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            AutoScrollViewPager pager = pagerRef.get();
            if (pager == null) {
                return;
            }

            if (msg.what == 1) {
                // A pager that is not shown skips the page change but still reposts, so scrolling
                // resumes once it is visible again.
                if (pager.isShown()) {
                    pager.scrollToNext();
                }
                sendEmptyMessageDelayed(1, pager.interval);
            }
        }
    }

    /**
     * Only scroll offsets reach the indicator; it becomes one more entry in the listener list
     * rather than replacing earlier listeners.
     */
    public void setAdapterWithIndicator(PagerAdapter adapter, final PagerIndicator indicator) {
        setAdapter(adapter);
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
