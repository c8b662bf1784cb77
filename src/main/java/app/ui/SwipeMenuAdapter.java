/*
 * Wraps a list adapter and delegates data, ids, view types and observers to it, changing only the
 * row views. Each row is a vertical LinearLayout with the inflated footer layout above a
 * SwipeMenuLayout that holds the wrapped adapter's view. Menus are built once per new row and kept
 * when the row is recycled.
 */
package app.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Wraps a list adapter so that every row is the footer layout (a divider) followed by a
 * SwipeMenuLayout holding the adapter's row and its swipe menu. Subclasses fill each menu and
 * receive the taps on its entries.
 */
public abstract class SwipeMenuAdapter implements ListAdapter {
    public Context context;
    public ListAdapter adapter;
    public int footerLayout;

    public SwipeMenuAdapter(Context context, ListAdapter adapter, int footerLayout) {
        this.context = context;
        this.adapter = adapter;
        this.footerLayout = footerLayout;
    }

    /**
     * Called once for each newly created row, not per position, so a menu cannot vary with the
     * item it shows.
     */
    public abstract void createMenu(SwipeMenuItem menu);

    public abstract void onItemClick(SwipeViewHolder holder, SwipeMenuItem menu, int index);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        SwipeMenuLayout layout;
        if (convertView == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // The footer is child 0 and the swipe layout child 1; the reuse branch relies on that
            // order.
            row.addView(LayoutInflater.from(context).inflate(footerLayout, row, false));
            SwipeMenuItem menu = new SwipeMenuItem();
            createMenu(menu);
            layout = new SwipeMenuLayout(context, adapter.getView(position, null, parent), menu, new SwipeViewHolder(), this);
            row.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            row = (LinearLayout) convertView;
            layout = (SwipeMenuLayout) row.getChildAt(1);
            // A recycled row may still be swiped open from its previous item, so it is closed
            // before rebinding.
            layout.closeMenu();
            // The wrapped adapter gets the old content as its convertView; only a different
            // returned view is swapped in.
            View content = adapter.getView(position, layout.contentView, parent);
            if (content != layout.contentView) {
                layout.setContentView(content);
            }
        }
        // Set on every bind, so the menu's click callback reports the item the row shows now.
        layout.holder.position = position;
        return row;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegating view types lets the list recycle a row only for an item of the same wrapped
        // type.
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
