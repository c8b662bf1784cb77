package app.util;

import android.view.View;

/**
 * View look-ups for adapters' item views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The cast is unchecked: a wrong T fails with a ClassCastException where the result is
     * assigned. A missing id gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
