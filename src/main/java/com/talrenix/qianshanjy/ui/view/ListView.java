/*
 * Extends the platform list with a pull header, a load-more footer and an empty hint drawn over
 * the list. Screens turn the header and footer on by passing listeners; a pull that the header
 * accepts calls the refresh listener, and scrolling to the end calls the load-more listener. The
 * list also receives request results: onListResult fills the adapter and sets hasMore, and
 * onSuccess or onError end the refresh or load through onLoadFinished, which clears the busy flags
 * so the next pull or page can start.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrenix.qianshanjy.req.Req;
import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.List;

import app.request.CachedRequest;
import app.ui.BaseListAdapter;
import app.ui.ListLoadListener;
import app.ui.PullRefreshHeader;

/**
 * List with pull-to-refresh at the top and load-more at the bottom. It is also the callback of the
 * requests that fill it: the first page replaces the adapter's items, later pages are appended,
 * and the refresh or load-more state ends when the request ends.
 */
public class ListView extends android.widget.ListView implements CachedRequest.ListResultCallback, AbsListView.OnScrollListener {

    /**
     * Pull and load-more callbacks. Screens implement the ones they use; a pull calls onRefresh and
     * reaching the end of the list calls onLoadMore.
     */
    public interface OnLoadMoreListener {
        default void onRefresh() {
        }

        default void onLoadMore() {
        }
    }

    /**
     * LoadMoreListener and OnRefreshListener add nothing to OnLoadMoreListener; either can be
     * passed where one is expected.
     */
    public interface LoadMoreListener extends OnLoadMoreListener {
    }

    public interface OnRefreshListener extends OnLoadMoreListener {
    }

    public interface OnPullRefreshListener extends OnLoadMoreListener {
        void onPullRefresh();

        /**
         * Routes the pull to onPullRefresh, so implementers only write that one method.
         */
        @Override
        default void onRefresh() {
            onPullRefresh();
        }
    }

    /**
     * Reports the scroll state with the first visible position and the number of header rows
     * above the data.
     */
    public interface OnScrollPlusListener {
        void onScrollPlus(int scrollState, int firstVisibleIndex, int topItemVisibleCount);
    }

    public PullRefreshHeader header;
    public LinearLayout footer;
    public ImageView footerIcon;
    public ProgressBar footerProgress;
    public TextView footerText;
    public String loadingText = "正在加载…";

    /**
     * Set when the header or footer is enabled; a null listener turns that feature off without
     * removing the view.
     */
    public OnLoadMoreListener refreshListener;
    public OnLoadMoreListener loadMoreListener;
    public OnScrollPlusListener scrollPlusListener;
    public TextView topTipView;
    public OnScrollListener extraScrollListener;

    /**
     * hasMore decides whether the footer shows the loading text; refreshing and loading block a
     * second request until onLoadFinished; loadedOnce keeps the empty hint hidden until a first
     * load has ended.
     */
    public boolean hasMore = false;
    public boolean refreshing = false;
    public boolean loading = false;
    public boolean loadedOnce = false;
    /**
     * Last state from onScrollStateChanged, passed on to the scroll-plus listener.
     */
    public int scrollState = SCROLL_STATE_IDLE;

    /**
     * Pull gesture: the y of the down event, and whether the current gesture is pulling the header.
     */
    public float downY;
    public boolean pulling = false;

    public String emptyText;
    public Drawable emptyDrawable;
    public Paint emptyPaint;

    public ListView(Context context) {
        super(context);
        init();
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        // The superclass listener is set directly because the override below only stores a
        // screen's listener; this list has to stay the real one so load-more and the top tip keep
        // working.
        super.setOnScrollListener(this);
        setWillNotDraw(false);
    }

    public void setPullRefreshEnabled(OnLoadMoreListener listener) {
        refreshListener = listener;
        // The header is created and added once, as a non-selectable row; later calls only change
        // the listener.
        if (listener != null && header == null) {
            header = new PullRefreshHeader(getContext());
            addHeaderView(header, null, false);
        }
    }

    public void setLoadMoreEnabled(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (listener != null && footer == null) {
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            footer = new LinearLayout(getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(padding, padding, padding, padding);
            footerProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
            footerIcon = new ImageView(getContext());
            footerIcon.setVisibility(GONE);
            footerText = new TextView(getContext());
            footerText.setTextColor(Color.GRAY);
            footerText.setPadding(padding, 0, 0, 0);
            footer.addView(footerProgress);
            footer.addView(footerIcon);
            footer.addView(footerText);
            addFooterView(footer, null, false);
            // Sets the starting footer state: hidden while there are no rows and no more pages.
            updateFooter(null);
        }
    }

    /**
     * Chat lists: a pull at the top loads older messages, so the pull goes to listener.onLoadMore.
     */
    public void setLoadListener(ListLoadListener pullListener, OnLoadMoreListener listener) {
        // The pull listener is given the other listener and then installed as the refresh
        // listener, so a pull runs the pull listener's onRefresh.
        pullListener.listener = listener;
        setPullRefreshEnabled(pullListener);
    }

    public void setLoadListeners(ListLoadListener pullListener, OnLoadMoreListener listener) {
        setLoadListener(pullListener, listener);
    }

    public void setLoadMoreListener(ListLoadListener pullListener, OnLoadMoreListener listener) {
        setLoadListener(pullListener, listener);
    }

    /**
     * Footer shown while a next page loads: the text resource and an image shown in place of the
     * spinner.
     */
    public void setLoadMoreFooter(int textRes, int drawableRes) {
        // Has no effect until setLoadMoreEnabled has built the footer, so that call must come
        // first.
        if (footer == null) return;
        loadingText = getResources().getString(textRes);
        footerIcon.setImageResource(drawableRes);
        footerIcon.setVisibility(VISIBLE);
        footerProgress.setVisibility(GONE);
        updateFooter(null);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        updateFooter(null);
    }

    /**
     * Text and image drawn in the middle of the list once a load has ended with no rows.
     */
    public void setEmptyHint(int textRes, int drawableRes) {
        emptyText = getResources().getString(textRes);
        // A resource id of 0 means text only.
        emptyDrawable = drawableRes == 0 ? null : getResources().getDrawable(drawableRes);
        invalidate();
    }

    public void setEmptyTip(int textRes, int drawableRes) {
        setEmptyHint(textRes, drawableRes);
    }

    public void setEmptyContent(int textRes, int drawableRes) {
        setEmptyHint(textRes, drawableRes);
    }

    /**
     * The tip is shown while data rows are scrolled under it and hidden at the top of the list.
     */
    public void setTopTipView(TextView topTipView) {
        this.topTipView = topTipView;
        // Hidden until onScroll finds data rows scrolled past the headers.
        topTipView.setVisibility(GONE);
    }

    public void setOnScrollPlusListener(OnScrollPlusListener listener) {
        scrollPlusListener = listener;
    }

    /**
     * Ends the refresh or load-more in progress. A failure message is shown in the footer.
     */
    public void onLoadFinished(boolean success, String message) {
        loadedOnce = true;
        // Only a pull refresh has a header to close; a load-more ends without touching it.
        if (refreshing && header != null) {
            header.finishRefresh(success, message);
        }
        refreshing = false;
        loading = false;
        // On success the footer goes back to its hasMore state; on failure the message replaces
        // it.
        updateFooter(success ? null : message);
        invalidate();
    }

    public void finishLoad(boolean success, String message) {
        onLoadFinished(success, message);
    }

    public void onLoadComplete(boolean success, String message) {
        onLoadFinished(success, message);
    }

    public void setLoadComplete(boolean success, String message) {
        onLoadFinished(success, message);
    }

    public void stopRefresh(boolean success, String message) {
        onLoadFinished(success, message);
    }

    public final void updateFooter(String error) {
        if (footer == null) return;
        // Three cases: a non-empty error shows its text with no spinner; with more pages the
        // loading text shows, with the spinner unless the custom image is set; otherwise the end
        // text shows, or nothing when there are no rows.
        boolean empty = getDataCount() == 0;
        if (error != null && error.length() > 0) {
            footerProgress.setVisibility(GONE);
            footerText.setText(error);
        } else if (hasMore) {
            footerProgress.setVisibility(footerIcon.getVisibility() == VISIBLE ? GONE : VISIBLE);
            footerText.setText(loadingText);
        } else {
            footerProgress.setVisibility(GONE);
            footerText.setText(empty ? "" : "没有更多了");
        }
        // With no rows and no more pages the whole footer is hidden, an error text included.
        footer.setVisibility(empty && !hasMore ? GONE : VISIBLE);
    }

    public final int getDataCount() {
        // getCount includes the header and footer rows: one header, one footer and 10 items give
        // 12, so this returns 10.
        return getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    public final ListAdapter getDataAdapter() {
        // Adding headers or footers wraps the adapter in a HeaderViewListAdapter; this returns the
        // adapter the screen set.
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    @Override
    public void onStart(String hint) {
    }

    @Override
    public void onSuccess() {
        onLoadFinished(true, null);
    }

    @Override
    public void onError(int code, String message) {
        onLoadFinished(false, message);
    }

    /**
     * Page 0 (or no page) replaces the rows, later pages are added; a full page means more may
     * follow.
     */
    @Override
    public void onListResult(Rsp.ListRsp<?> result, Req.ListReq req, boolean dataFromServer) {
        ListAdapter adapter = getDataAdapter();
        List<?> list = result.getList();
        // Rows change only for a BaseListAdapter; hasMore is set in every case.
        if (adapter instanceof BaseListAdapter && list != null) {
            BaseListAdapter<?, ?> listAdapter = (BaseListAdapter<?, ?>) adapter;
            // Example with page size 20: page 0 replaces all rows and page 1 adds to them; 20 rows
            // back means more may follow, while 7 rows or a null page size means no more.
            if (req.getPageNum() == null || req.getPageNum() == 0) {
                listAdapter.setItems(list);
            } else {
                listAdapter.addItems(list);
            }
        }
        // Only the footer changes here; the loading and refreshing flags are cleared by
        // onLoadFinished, not by this method.
        setHasMore(list != null && req.getPageSize() != null && list.size() >= req.getPageSize());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pull header, no listener or a refresh in progress, touches go straight to the
        // list.
        if (header == null || refreshListener == null || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A pull starts only when the finger moves down while the first row is at the top;
                // downY is reset there so the header offset counts from that point, not from the
                // down event.
                if (!pulling && dy > 0 && getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop())) {
                    pulling = true;
                    downY = ev.getY();
                    dy = 0;
                }
                if (pulling) {
                    // Half of the finger's travel moves the header.
                    header.setOffset((int) Math.max(0, dy / 2));
                    // Consumed so the list does not scroll while the header is pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // settle decides from the header's state whether to refresh; either way the
                    // gesture is consumed.
                    if (header.settle()) {
                        startRefresh();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public final void startRefresh() {
        // Set before calling the listener so pulls and load-more stay off until onLoadFinished.
        refreshing = true;
        header.activate();
        refreshListener.onRefresh();
    }

    /**
     * The list listens to its own scrolling; a screen's scroll listener is called after it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stored, so the list keeps receiving the superclass callbacks itself.
        extraScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (extraScrollListener != null) {
            extraScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (extraScrollListener != null) {
            extraScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (topTipView != null) {
            // Shown once the first visible row is past the header rows and there is data.
            topTipView.setVisibility(firstVisibleItem > getHeaderViewsCount() && getDataCount() > 0 ? VISIBLE : GONE);
        }
        if (scrollPlusListener != null) {
            scrollPlusListener.onScrollPlus(scrollState, firstVisibleItem, getHeaderViewsCount());
        }
        // The footer row has come into view: ask for the next page once.
        if (loadMoreListener != null && hasMore && !loading && !refreshing && getDataCount() > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // loading is set before the call, so further onScroll calls during the same request do
            // not ask again. Example: one header, 20 rows and the footer make 22 items; with first
            // 15 and 7 visible, 15 + 7 reaches the total of 22.
            loading = true;
            updateFooter(null);
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so the hint appears on top of the list area.
        super.dispatchDraw(canvas);
        if (loadedOnce && getDataCount() == 0 && (emptyText != null || emptyDrawable != null)) {
            int cx = getWidth() / 2;
            int cy = getHeight() / 2;
            if (emptyDrawable != null) {
                int w = emptyDrawable.getIntrinsicWidth() > 0 ? emptyDrawable.getIntrinsicWidth() : getWidth() / 4;
                int h = emptyDrawable.getIntrinsicHeight() > 0 ? emptyDrawable.getIntrinsicHeight() : w;
                // The image sits just above the center, with its bottom edge on the center line
                // and centered across; without an intrinsic size it is square and a quarter of the
                // list width.
                emptyDrawable.setBounds(cx - w / 2, cy - h, cx + w / 2, cy);
                emptyDrawable.draw(canvas);
            }
            if (emptyText != null) {
                // The paint is made once on first use and reused.
                if (emptyPaint == null) {
                    emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    emptyPaint.setColor(Color.GRAY);
                    emptyPaint.setTextAlign(Paint.Align.CENTER);
                    emptyPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
                }
                // Baseline two text sizes below the center, under the image.
                canvas.drawText(emptyText, cx, cy + emptyPaint.getTextSize() * 2, emptyPaint);
            }
        }
    }
}
