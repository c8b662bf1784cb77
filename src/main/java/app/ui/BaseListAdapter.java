/*
 * Base for ListView adapters backed by a mutable list: subclasses create and bind rows, while the
 * base handles view recycling, list edits and click dispatch. getView creates a row only when no
 * recycled view is given, runs initView once on that new row, and calls bindView on every call.
 * Each list edit ends in notifyDataSetChanged so the list view redraws. Clicks on row children and
 * on whole rows both end in onViewClicked.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<V extends View, D> extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    public List<D> items;

    public BaseListAdapter(List<D> items) {
        this.items = items;
    }

    /**
     * Takes a list of any element type and casts it unchecked, so a wrong element type fails only
     * later, when an item is read as D.
     */
    public final void setItems(List<?> items) {
        this.items = (List<D>) items;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, so that list must be non-null and support addAll.
     */
    public final void addItems(List<?> items) {
        this.items.addAll((List<D>) items);
        notifyDataSetChanged();
    }

    public final void removeItem(D item) {
        this.items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Example: removing position 2 from [a, b, c, d] returns c and leaves [a, b, d].
     */
    public final D removeItemAt(int position) {
        D item = items.remove(position);
        notifyDataSetChanged();
        return item;
    }

    public final void clear2() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final D getItem(int position) {
        return items.get(position);
    }

    public final List<D> getItems() {
        return items;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Both createView forms return null unless overridden, so a subclass must override the
            // form that matches its view type count.
            if (getViewTypeCount() > 1) {
                convertView = createView(parent, position);
            } else {
                convertView = createView(parent);
            }
            // initView runs once per newly created row, so one-time setup such as holders belongs
            // there; bindView runs for every position the row shows.
            initView(position, (V) convertView);
        }
        bindView(position, (V) convertView, getItem(position));
        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // A clicked child is linked to an item only when its tag is an Integer position; any other
        // tag gives a null item.
        onViewClicked(v, v.getId(), v.getTag() instanceof Integer ? getItem((Integer) v.getTag()) : null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id < 0) {
            // id 为负时没有对应的数据项
            onViewClicked(view, view.getId(), null);
            return;
        }
        // The row id can stand in for the position because getItemId returns the position itself.
        onViewClicked(view, view.getId(), getItem((int) id));
    }

    public V createView(ViewGroup parent) {
        return null;
    }

    public V createView(ViewGroup parent, int viewType) {
        return null;
    }

    public void initView(int position, V row) {
    }

    public abstract void bindView(int position, V row, D item);

    public void onViewClicked(final View v, int viewId, final D item) {
    }
}
