/*
 * Base adapter over a list of strings that can move one entry to another index.
 */
package app.ui;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class MovableListAdapter extends BaseAdapter {
    public List<String> items;

    /**
     * 移动列表项
     *
     * @param src  要移动的项的源索引
     * @param dest 要移动的项的目标索引
     */
    public void moveItem(int src, int dest) {
        final String item = items.get(src);
        // Removal is by value, so the first string equal to the one at src is the one taken out.
        items.remove(item);
        items.add(dest, item);
        notifyDataSetChanged();
    }
}
