/*
 * A ListView whose rows can be reordered by dragging a handle view. On touch-down,
 * onInterceptTouchEvent finds the row. If the touch lies right of the handle's left edge,
 * startDrag snapshots the row into a floating image added through WindowManager. While that image
 * exists, onTouchEvent consumes each event: moves run onDragMove, which moves the image, asks the
 * MovableListAdapter to move the item, and auto-scrolls. Up or cancel runs stopDrag. dragPosition,
 * itemOffsetY, rawOffsetY and lastY are shared between these steps.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talrenix.baselibrary.view.ImageView;

import app.ui.MovableListAdapter;

public class DragListView extends android.widget.ListView {
    public WindowManager windowManager;
    public WindowManager.LayoutParams dragLayoutParams;//用于控制拖拽项的显示的参数
    public ImageView dragImageView;//拖拽项的镜像
    /**
     * This must be set with setDragViewId. Rows with no view of this id never start a drag.
     */
    public int dragViewId;//允许被拖拽的控件id
    public int dragPosition;//当前正拖拽的数据项
    public int itemOffsetY;//当前正拖拽的数据项的y偏移量
    public int lastY;
    /**
     * This is rawY minus y, which is the list's top edge in screen coordinates.
     */
    public int rawOffsetY;//当前拖拽的button的到屏幕上边和到列表上边的y轴偏移量

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void startDrag(Bitmap bm, int y) {
        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP;
        dragLayoutParams.x = 0;
        // Subtracting the finger's offset inside the row and adding the list's screen offset puts
        // the image's top on the row's top in screen coordinates, measured from the top because of
        // Gravity.TOP.
        dragLayoutParams.y = y - itemOffsetY + rawOffsetY;

        dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // NOT_TOUCHABLE and NOT_FOCUSABLE let touches pass through the floating image to the list
        // underneath.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        dragLayoutParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        // "window" is the value of Context.WINDOW_SERVICE.
        windowManager = (WindowManager) getContext().getSystemService("window");
        windowManager.addView(iv, dragLayoutParams);
        dragImageView = iv;
    }

    public final void onDragMove(int y) {
        // first move the drag image
        int rawY = y - itemOffsetY;
        // The image follows the finger only while its top stays between the list's top and the top
        // of the last visible child. The item move and the scroll below run on every move.
        if (dragImageView != null && rawY >= 0 && rawY <= getChildAt(getChildCount() - 1).getTop()) {
            dragLayoutParams.alpha = 0.8F;
            dragLayoutParams.y = y - itemOffsetY + rawOffsetY;
            windowManager.updateViewLayout(dragImageView, dragLayoutParams);
        }
        // then move the dragged item
        moveDragItem(y);
        // then scroll the list
        autoScroll(y);
    }

    public final void autoScroll(int newY) {
        int pos = this.dragPosition - getFirstVisiblePosition();
        View view = this.getChildAt(pos);
        // A positive offset means the finger moved up.
        int offset = lastY - newY;
        // The list scrolls only when the finger is in the top third and moving up, or in the
        // bottom third and moving down. With a height of 900, the zones are below 300 and above
        // 600. For example, moving from 270 to 250 gives an offset of 20, so the dragged row is
        // placed 20 pixels lower and earlier rows come into view.
        if (newY < getHeight() / 3 && newY < lastY) {
            setSelectionFromTop(this.dragPosition, view.getTop() + offset);
        } else if (newY > getHeight() / 3 * 2 && newY > lastY) {
            setSelectionFromTop(this.dragPosition, view.getTop() + offset);
        }
        lastY = newY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int rawY = (int) event.getRawY();
            // pointToPosition returns -1 when the touch is not over a row, and then no drag is
            // considered.
            this.dragPosition = this.pointToPosition(x, y);

            if (dragPosition == -1) {
                return super.onInterceptTouchEvent(event);
            }

            // We obtain the child view of the item to drag.
            ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());

            this.rawOffsetY = rawY - y;
            // This is how far the finger sits below the row's top. startDrag and onDragMove
            // subtract it so the image does not jump to the finger.
            this.itemOffsetY = y - item.getTop();
            View dragHandle = item.findViewById(dragViewId);
            if (dragHandle != null && x > dragHandle.getLeft()) {
                item.setDrawingCacheEnabled(true);
                // The bitmap is copied before the drawing cache is turned off, so the snapshot
                // survives the cache release.
                Bitmap b = Bitmap.createBitmap(item.getDrawingCache());
                item.setDrawingCacheEnabled(false);

                startDrag(b, y);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopDrag();
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragImageView != null) {
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    onDragMove(y);
                    View itemView = getChildAt(dragPosition - getFirstVisiblePosition());
                    // The real row is hidden so that only the floating image shows where it is.
                    itemView.setVisibility(INVISIBLE);//hide the dragged item
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    View view = getChildAt(dragPosition - getFirstVisiblePosition());
                    view.setVisibility(VISIBLE);
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setDragViewId(int dragViewId) {
        this.dragViewId = dragViewId;
    }

    public final void moveDragItem(int y) {
        // Hit-testing at x = 0 depends only on the finger's height. A miss, such as a gap or the
        // area past the last row, keeps the current position.
        int pos = pointToPosition(0, y);
        // if the position is invalid, dont move the dragged item
        if (pos == -1) {
            pos = this.dragPosition;
        }

        // if the position has changed
        if (dragPosition != pos) {
            // update the adapter and its data
            ((MovableListAdapter) getAdapter()).moveItem(dragPosition, pos);
            this.swapItemVisibility(dragPosition, pos);
        }
        // dragPosition follows the item to its new index, so later moves and the final restore use
        // that index.
        this.dragPosition = pos;
    }

    /**
     * Both positions must be visible children, because getChildAt is indexed relative to the first
     * visible position.
     */
    public final void swapItemVisibility(int dragPosition, int dropPosition) {
        // show the previously dragged item
        View oldItem = getChildAt(dragPosition - getFirstVisiblePosition());
        oldItem.setVisibility(VISIBLE);
        // hide the item at the new position
        View newItem = getChildAt(dropPosition - getFirstVisiblePosition());
        newItem.setVisibility(INVISIBLE);
    }

    /**
     * This is a no-op when no drag image is showing, so it can be called from both touch paths.
     */
    public void stopDrag() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }
}
