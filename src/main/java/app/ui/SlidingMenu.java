/*
 * Hosts an activity's content view above one or two inflated menu layouts and reveals a menu by
 * animating the content's horizontal translation. attachToActivity must run before any slide,
 * because openMenu returns early without contentView and slideTo uses it directly.
 * dispatchTouchEvent sees every gesture before the children do. It records the down point, opens
 * or closes on a mainly horizontal move, then cancels the children's gesture and consumes the
 * rest. menuOpen, dragging and ignoreGesture carry state from a gesture's down event to its up
 * event.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.util.SideMenuListener;

/**
 * Side menu under an activity's content: attachToActivity puts the menu layout behind the
 * content, and opening the menu slides the content aside by the menu's width. A swipe to the right
 * opens the left menu and a swipe to the left or a tap on the content closes it, except on
 * ignored views (such as a pager) and in a disabled direction.
 */
public class SlidingMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    public View leftMenuView;
    public View rightMenuView;
    public ViewGroup contentView;
    public List<View> ignoredViews = new ArrayList<>();
    public List<Integer> disabledDirections = new ArrayList<>();
    public boolean menuOpen = false;
    public float downX, downY;
    /**
     * True once this view has taken over the current gesture; while it holds, events are consumed
     * and never reach the children.
     */
    public boolean dragging = false;
    public boolean ignoreGesture = false;
    public int touchSlop;
    public ValueAnimator animator;

    public SlidingMenu(Context context, int leftMenuLayout, int rightMenuLayout) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (leftMenuLayout > 0) {
            // Inflated without attaching so it can be added here first; views added later, such as
            // the content, are drawn above it.
            leftMenuView = inflater.inflate(leftMenuLayout, this, false);
            addView(leftMenuView);
        }
        if (rightMenuLayout > 0) {
            rightMenuView = inflater.inflate(rightMenuLayout, this, false);
            addView(rightMenuView);
        }
    }

    public View getLeftMenuView() {
        return leftMenuView;
    }

    public void setBackground(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    /**
     * Moves the activity's content into this layout, above the menu.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        contentView = (ViewGroup) decor.getChildAt(0);
        // The content root must leave the decor before it is added here, since adding a view that
        // still has a parent throws.
        decor.removeView(contentView);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSwipeDirectionDisable(int direction) {
        disabledDirections.add(direction);
    }

    public List<View> getIgnoredViews() {
        return ignoredViews;
    }

    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    public void clearIgnoredViews() {
        ignoredViews.clear();
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    public void openMenu(int direction) {
        View menu = direction == DIRECTION_LEFT ? leftMenuView : rightMenuView;
        if (menu == null || contentView == null) return;
        menuOpen = true;
        // The left menu pushes the content right by its width and the right menu pushes it left; a
        // menu not yet laid out has width 0, so nothing moves.
        slideTo(direction == DIRECTION_LEFT ? menu.getWidth() : -menu.getWidth());
        SideMenuListener.notifyMenuState(getContext(), true);
    }

    public void closeMenu() {
        menuOpen = false;
        slideTo(0);
        SideMenuListener.notifyMenuState(getContext(), false);
    }

    public final void slideTo(float x) {
        if (animator != null) animator.cancel();
        // Starts from the current translation, so a slide reversed midway continues from where it
        // is, e.g. from 120 back to 0 over 250 ms.
        animator = ValueAnimator.ofFloat(contentView.getTranslationX(), x);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentView.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public final boolean onIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            view.getGlobalVisibleRect(rect);
            if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) return super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                // Ignored views block swipes only while the menu is closed, so a swipe on a pager
                // scrolls the pager but an open menu can still be closed from anywhere.
                ignoreGesture = !menuOpen && onIgnoredView(ev);
                // A tap on the slid-aside content closes the menu.
                if (menuOpen && ev.getRawX() >= contentView.getTranslationX() && contentView.getTranslationX() > 0) {
                    // This holds only when the content is shifted right, that is, when the left
                    // menu is open; claiming the gesture lets ACTION_UP decide whether it was a
                    // tap.
                    dragging = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ignoreGesture || dragging) break;
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // A swipe needs more travel than the slop and over twice as much horizontal as
                // vertical: with slop 24, dx 40 and dy 15 qualifies, dx 40 and dy 25 does not.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
                    // Rightward opens the left menu unless that direction is disabled or the menu
                    // is absent; leftward only closes, so the right menu opens only through
                    // openMenu.
                    if (dx > 0 && !menuOpen && !disabledDirections.contains(DIRECTION_LEFT) && leftMenuView != null) {
                        dragging = true;
                        openMenu(DIRECTION_LEFT);
                    } else if (dx < 0 && menuOpen) {
                        dragging = true;
                        closeMenu();
                    }
                    if (dragging) {
                        // Children get a copy of this event as ACTION_CANCEL so a pressed row or
                        // scrolling list drops the gesture; the copy is recycled after use.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // After a tap-claimed down, a finger that moved less than the slop to the
                    // right (any leftward move counts) closes the menu.
                    if (menuOpen && ev.getRawX() - downX < touchSlop) closeMenu();
                    dragging = false;
                    return true;
                }
                break;
        }
        if (dragging) return true;
        return super.dispatchTouchEvent(ev);
    }
}
