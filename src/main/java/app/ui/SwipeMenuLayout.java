/*
 * Stacks a horizontal row of menu views at its right edge under the content view and opens the
 * menu by shifting the content left by the menu's width. onSwipe drives the shift from a touch
 * sequence. open records the settled state so that a replaced content view keeps the same offset.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A row that slides left to show its menu: the menu lies at the right edge under the content.
 * Swiping more than half the menu's width opens it, less closes it again; tapping a menu entry
 * reports it to the adapter.
 */
public class SwipeMenuLayout extends FrameLayout {
    public View contentView;
    public LinearLayout menuView;
    public SwipeMenuItem menu;
    public SwipeViewHolder holder;
    public boolean open = false;
    public float downX;
    public float startTranslation;

    public SwipeMenuLayout(Context context, View contentView, SwipeMenuItem menu, SwipeViewHolder holder, final SwipeMenuAdapter adapter) {
        super(context);
        this.menu = menu;
        this.holder = holder;
        menuView = new LinearLayout(context);
        menuView.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < menu.items.size(); i++) {
            final int index = i;
            View item = menu.items.get(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder is read at tap time, so the position reported is the one the
                    // adapter last bound.
                    adapter.onItemClick(SwipeMenuLayout.this.holder, SwipeMenuLayout.this.menu, index);
                }
            });
            menuView.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Added before the content, so the content draws on top and hides the menu until shifted.
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        setContentView(contentView);
    }

    public final void setContentView(View view) {
        if (contentView != null) removeView(contentView);
        contentView = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Before the menu is laid out its width is 0, so even an open row then shows no offset.
        contentView.setTranslationX(open ? -menuView.getWidth() : 0);
    }

    public boolean onSwipe(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = contentView.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from where the content was at the down event, then clamped to between
                // minus the menu width and 0: with a 200-pixel menu, 150 left from closed gives
                // -150, and 300 left stops at -200.
                float translation = startTranslation + ev.getX() - downX;
                contentView.setTranslationX(Math.max(-menuView.getWidth(), Math.min(0, translation)));
                break;
            case MotionEvent.ACTION_UP:
                // Settles by the halfway rule: at -150 with a 200-pixel menu, 150 > 100 opens it;
                // at -80 it closes.
                if (-contentView.getTranslationX() > menuView.getWidth() / 2f) {
                    openMenu();
                } else {
                    closeMenu();
                }
                break;
        }
        return true;
    }

    public boolean isOpen() {
        return open;
    }

    public void openMenu() {
        open = true;
        contentView.setTranslationX(-menuView.getWidth());
    }

    public void closeMenu() {
        open = false;
        contentView.setTranslationX(0);
    }
}
