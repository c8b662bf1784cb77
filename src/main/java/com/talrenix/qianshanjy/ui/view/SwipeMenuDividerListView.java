/*
 * Extends a swipe-menu list so that its adapter is wrapped in a SwipeMenuAdapter with a footer
 * layout, and handles touches with a small state machine built on inherited fields. On a down
 * event it takes the touched row's SwipeMenuLayout (child 1 of a LinearLayout row) into
 * swipeLayout and closes any other open menu. Moves then become either a horizontal swipe
 * forwarded to that layout or a vertical scroll left to the list; on up the swipe is finished and
 * the list is sent a cancel. swipeState holds 0 for undecided, 1 for swiping and 2 for scrolling,
 * and position holds the touched row.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.talrenix.qianshanjy.R;

import app.ui.OnMenuClickListener;
import app.ui.SwipeMenuAdapter;
import app.ui.SwipeMenuItem;
import app.ui.SwipeMenuLayout;
import app.ui.SwipeViewHolder;

public class SwipeMenuDividerListView extends SwipeMenuListView {

    public SwipeMenuDividerListView(Context context) {
        super(context);
    }

    /**
     * Menu creation and item clicks go to the inherited listeners, which are read when each event
     * happens, so they can be set after the adapter; a click also closes the open menu.
     */
    public void setupDividerAdapter(ListAdapter adapter, int footerLayout) {
        super.setDividerAdapter(new SwipeMenuAdapter(getContext(), adapter, footerLayout) {
            @Override
            public void createMenu(SwipeMenuItem menu) {
                OnMenuClickListener listener = onMenuClickListener;
                if (listener != null)
                    listener.createMenu(menu);
            }

            @Override
            public void onItemClick(SwipeViewHolder holder, SwipeMenuItem menu, int index) {
                if (onMenuItemClickListener != null)
                    onMenuItemClickListener.onMenuItemClick(holder.getPosition(), menu, index);
                // Close the menu
                if (swipeLayout != null)
                    swipeLayout.closeMenu();
            }

        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a captured swipe layout only a down event can start one, so all other events go
        // straight to the list.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && swipeLayout == null) {
            return super.onTouchEvent(ev);
        }
        MotionEventCompat.getActionMasked(ev);
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // oldPos keeps the previously touched row, so a down on the same row while its
                // menu is open continues that swipe instead of closing it.
                int oldPos = position;
                downX = ev.getX();
                downY = ev.getY();
                // handle the specific swipe menu state here (0: idle)
                swipeState = 0;

                // get the touched item position
                position = pointToPosition((int) ev.getX(), (int) ev.getY());

                // start swiping (1: swiping)
                if (position == oldPos && swipeLayout != null && swipeLayout.isOpen()) {
                    swipeState = 1;
                    // confirm that the listView start swiping
                    swipeLayout.onSwipe(ev);
                    // The down is consumed so that the list does not press or select the row under
                    // the open menu.
                    return true;
                }

                int scrollPos = position - getFirstVisiblePosition();
                View view = getChildAt(scrollPos);
                // an item whose content is not long-clickable disables the swipe layout
                if (view != null && view.findViewById(R.id.contentText) != null && !view.findViewById(R.id.contentText).isLongClickable()) {
                    // This row opts out of swiping. Closing any open menu and clearing
                    // swipeLayout makes the rest of the gesture bypass the swipe logic.
                    if (swipeLayout != null && swipeLayout.isOpen()) {
                        swipeLayout.closeMenu();
                    }
                    swipeLayout = null;
                    return super.onTouchEvent(ev);
                }

                // There is a open item and you touch another position.
                if (swipeLayout != null && swipeLayout.isOpen()) {
                    swipeLayout.closeMenu();
                    swipeLayout = null;
                }


                // Only a LinearLayout row whose second child is a SwipeMenuLayout can swipe; other
                // rows leave swipeLayout null, so the later events of this gesture bypass the
                // state machine.
                if (view != null && view instanceof LinearLayout && ((LinearLayout) view).getChildAt(1) instanceof SwipeMenuLayout) {
                    swipeLayout = (SwipeMenuLayout) ((LinearLayout) view).getChildAt(1);
                }


                if (swipeLayout != null) {
                    swipeLayout.onSwipe(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs((ev.getY() - downY));
                float dx = Math.abs((ev.getX() - downX));
                if (swipeState == 1) {
                    if (swipeLayout != null)
                        swipeLayout.onSwipe(ev);
                    // While swiping, the selector is cleared and the list receives a cancel
                    // instead of the move, so it neither scrolls nor keeps the row pressed; the
                    // event is consumed.
                    getSelector().setState(new int[]{0});
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                } else if (swipeState == 0) {
                    // decide between vertical scrolling (2) and horizontal swiping (1)
                    if (Math.abs(dy) > verticalSlop) {
                        swipeState = 2;
                    } else if (dx > horizontalSlop) {
                        swipeState = 1;
                        if (onSwipeListener != null)
                            onSwipeListener.onSwipeStart(position);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (swipeState == 1) {
                    if (swipeLayout != null) {
                        swipeLayout.onSwipe(ev);
                        // A menu that ended up closed releases the row, so the next down starts
                        // fresh.
                        if (!swipeLayout.isOpen()) {
                            position = -1;
                            swipeLayout = null;
                        }
                    }

                    if (onSwipeListener != null)
                        onSwipeListener.onSwipeEnd(position);
                    // The list gets a cancel rather than the up, so lifting the finger after a
                    // swipe does not trigger a row click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public SwipeMenuDividerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuDividerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter set on this list is wrapped with the health list footer layout.
        setupDividerAdapter(adapter, R.layout.main_health_list_footer);
    }
}
