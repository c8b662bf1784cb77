/*
 * Registers itself as the list's long-click listener. A long press records the row's position and
 * dims the row. From then on, onTouchEvent swallows moves, and on release finds the row under the
 * finger and reports the move. endDrag then restores the row and feeds ListView a cancel, so its
 * own press and scroll handling resets. The adapter, unwrapped from any header wrapper, receives
 * the positions through DropListener.
 */
package com.talrenix.third.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * The project's copy of a drag-sort list: long-press a row, drag it and let go over another row to
 * move it there. The move is handed to the adapter when it is a DropListener.
 */
public class DragSortListView extends android.widget.ListView implements AdapterView.OnItemLongClickListener {

    public interface DropListener {
        void drop(int from, int to);
    }

    /**
     * INVALID_POSITION means no drag is in progress, and touches go to ListView unchanged.
     */
    public int dragFrom = INVALID_POSITION;
    public View dragView;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        dragFrom = position;
        dragView = view;
        view.setAlpha(0.5f);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed, so the list does not scroll during a drag. The row itself is
                // only dimmed and does not follow the finger.
                return true;
            case MotionEvent.ACTION_UP:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to != INVALID_POSITION && to != dragFrom) {
                    // Removes the header rows from the positions: with one header, list positions
                    // 3 and 5 reach the adapter as 2 and 4.
                    drop(dragFrom - getHeaderViewsCount(), to - getHeaderViewsCount());
                }
                endDrag(ev);
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag(ev);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public final void drop(int from, int to) {
        ListAdapter adapter = getAdapter();
        // A list with header views wraps its adapter, so the real adapter sits inside the wrapper.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof DropListener) {
            ((DropListener) adapter).drop(from, to);
        }
    }

    public final void endDrag(MotionEvent ev) {
        if (dragView != null) dragView.setAlpha(1f);
        dragView = null;
        dragFrom = INVALID_POSITION;
        // A copy of the last event turned into a cancel, sent to ListView's own handling.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }
}
