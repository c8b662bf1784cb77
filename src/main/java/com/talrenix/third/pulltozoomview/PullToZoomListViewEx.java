package com.talrenix.third.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;

import listener.ScrollAlphaListener;

/**
 * The project's copy of a pull-to-zoom list: its first row is a header made of a zoom view (an
 * image, id icon) with a content view under it. Pulling down at the top stretches the header and
 * the image grows with it; letting go springs back. While the header scrolls away the alpha
 * listener gets how far it is gone (0 to 1).
 */
public class PullToZoomListViewEx extends ListView implements AbsListView.OnScrollListener {
    public LinearLayout headerContainer;
    public FrameLayout zoomView;
    public ImageView zoomImage;
    public View contentView;
    public ScrollAlphaListener alphaListener;
    public boolean zoomEnabled = true;
    public int headerHeight;
    /**
     * -1 means no touch seen yet; a move that arrives without its down takes its own Y as the
     * start.
     */
    public float downY = -1;

    public PullToZoomListViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        zoomView = new FrameLayout(context);
        zoomImage = new ImageView(context);
        zoomImage.setId(R.id.icon);
        zoomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        zoomImage.setImageResource(R.drawable.banner_long);
        zoomView.addView(zoomImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The zoom view starts 0 px high, so the image is hidden until setHeaderLayoutParams gives
        // it a size.
        headerContainer.addView(zoomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The header is not selectable and takes list position 0, which the scroll and touch
        // checks rely on.
        addHeaderView(headerContainer, null, false);
        // The header's content is the doctor's profile, as the doctor detail screen reads it back.
        setHeaderView(android.view.LayoutInflater.from(context).inflate(R.layout.doctor_detail_head, headerContainer, false));
        setOnScrollListener(this);
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public View getZoomView() {
        return zoomView;
    }

    /**
     * The view shown under the zoom image in the header.
     */
    public void setHeaderView(View view) {
        // Replaces the earlier content view; the new one is added last, so it stays under the zoom
        // view.
        if (contentView != null) headerContainer.removeView(contentView);
        contentView = view;
        headerContainer.addView(view);
    }

    public View getContentView() {
        return contentView;
    }

    public void setAlphaListener(ScrollAlphaListener listener) {
        this.alphaListener = listener;
    }

    /** The zoom image's size; the header's content follows under it. */
    public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
        // headerHeight is the resting height that pulls stretch from and release returns to; 0
        // turns stretching off.
        headerHeight = params.height;
        zoomView.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a header height the list behaves as a plain ListView.
        if (zoomEnabled && headerHeight > 0) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY < 0) downY = ev.getY();
                    float pull = ev.getY() - downY;
                    // Stretches only while the header row is first and fully shown and the finger
                    // is below its start; half the pull is used, so 100 px of pull makes it 50 px
                    // taller.
                    if (getFirstVisiblePosition() == 0 && headerContainer.getTop() >= 0 && pull > 0) {
                        setHeaderHeight(headerHeight + (int) (pull / 2));
                        // Consumed so the list doesn't scroll while the header stretches.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    // The header returns to its resting height at once, with no animation.
                    setHeaderHeight(headerHeight);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public final void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        if (params == null) return;
        params.height = height;
        zoomView.setLayoutParams(params);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (alphaListener == null || headerHeight <= 0) return;
        // Share of the header scrolled away: headerHeight 400 and top -100 give 0.25; once the
        // header row is off screen it is 1, and a positive top is clamped to 0 below.
        float gone = firstVisibleItem > 0 ? 1f : Math.min(1f, -headerContainer.getTop() / (float) headerHeight);
        alphaListener.onAlphaChanged(Math.max(0f, gone));
    }
}
