/*
 * Caches findViewById results per parent view in a SparseArray stored as the parent's tag, so
 * repeated lookups of the same id skip the view search.
 */
package app.request;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {


    @SuppressWarnings({"unchecked", "TryWithIdenticalCatches"})
    public static <T extends View> T findCachedView(View parent, int id) {
        // The parent's tag must be unset or already this SparseArray; any other tag object throws
        // ClassCastException.
        SparseArray<View> holder = (SparseArray<View>) parent.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            parent.setTag(holder);
        }
        View childView = holder.get(id);
        // A missing id stores null, which counts as a miss next time, so failed lookups repeat the
        // search.
        if (childView == null) {
            childView = parent.findViewById(id);
            holder.put(id, childView);
        }
        return (T) childView;
    }
}
