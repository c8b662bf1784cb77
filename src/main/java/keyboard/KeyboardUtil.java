/*
 * Watches for the soft keyboard by listening to global layouts on the activity's content view and
 * comparing the root view's height with the bottom of the visible window frame. A gap larger than
 * the threshold counts as the keyboard being shown. On each change between shown and hidden, the
 * panel is given the keyboard's height and hidden, and then the listener is told. The shown state
 * lives in the listener's showing field, so each bind call keeps its own.
 */
package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of an activity: reports when it shows or hides, and gives the chat's
 * panel the keyboard's height so that switching between them does not move the page.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    public abstract static class KeyboardStateListener {
        public abstract void onKeyboardStateChanged(boolean visible);
    }

    public static void bind(final Activity activity, final View panel, final KeyboardStateListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        // This is 100dp in pixels; for example, 262 at density 2.625.
        final int threshold = (int) (100 * activity.getResources().getDisplayMetrics().density);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean showing;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int keyboardHeight = content.getRootView().getHeight() - visible.bottom;
                boolean nowShowing = keyboardHeight > threshold;
                // Layouts fire often, so only a change between shown and hidden goes further.
                if (nowShowing == showing)
                    return;
                showing = nowShowing;
                if (nowShowing && panel != null) {
                    ViewGroup.LayoutParams lp = panel.getLayoutParams();
                    // The panel is resized only when its height differs.
                    if (lp != null && lp.height != keyboardHeight) {
                        lp.height = keyboardHeight;
                        panel.setLayoutParams(lp);
                    }
                    panel.setVisibility(View.GONE);
                }
                if (listener != null)
                    listener.onKeyboardStateChanged(nowShowing);
            }
        });
    }
}
