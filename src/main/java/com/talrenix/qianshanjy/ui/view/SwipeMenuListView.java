package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import app.ui.OnMenuClickListener;
import app.ui.SwipeMenuItem;
import app.ui.SwipeMenuLayout;

/**
 * List whose rows can be swiped open to a menu. It keeps the touch state of the row being swiped
 * (position, swipeState: 0 undecided, 1 swiping, 2 scrolling) and the listeners that fill the
 * menus and receive their taps; SwipeMenuDividerListView does the swiping.
 */
public class SwipeMenuListView extends ListView {

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenuItem menu, int index);
    }

    public SwipeMenuLayout swipeLayout;
    /**
     * -1 while no row is being touched.
     */
    public int position = -1;
    public int swipeState = 0;
    public float downX;
    public float downY;
    public float verticalSlop;
    public float horizontalSlop;
    public OnSwipeListener onSwipeListener;
    public OnMenuClickListener onMenuClickListener;
    public OnMenuItemClickListener onMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
        initSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSlop();
    }

    /**
     * Final because every constructor calls it, before any subclass code runs.
     */
    public final void initSlop() {
        // Both thresholds start at the platform touch slop and can be set apart afterwards.
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        verticalSlop = slop;
        horizontalSlop = slop;
    }

    /**
     * Sets the adapter as given, without wrapping it again.
     */
    public void setDividerAdapter(ListAdapter adapter) {
        // super.setAdapter skips this class's own handling of the adapter.
        super.setAdapter(adapter);
    }
}
