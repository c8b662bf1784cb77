/*
 * Lays out one child view per item of a ListAdapter inside a LinearLayout, rebuilding every child
 * whenever the adapter is replaced or reports a change. setAdapter and the shared dataSetObserver
 * both create views through the adapter's getView, add the configured spacing to each item's
 * margins except the last, and attach a click handler that forwards to the optional
 * ItemClickListener. Spacing is read from styled attributes at construction, and the setters
 * change it only for the next rebuild, since existing children keep the margins they were given.
 */
package com.talrenix.qianshanjy.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.talrenix.qianshanjy.R;

public class AdapterLinearLayout extends LinearLayout {
    public ListAdapter adapter;
    public ItemClickListener itemClickListener;
    /**
     * Registered on whichever adapter is set; a change and an invalidation both discard and
     * re-create all children from the current adapter.
     */
    public DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateViews();
        }

        @Override
        public void onInvalidated() {
            populateViews();
        }
    };
    /**
     * Holds the observer actually registered, so the next setAdapter can unregister it from the
     * outgoing adapter before registering on the new one.
     */
    public DataSetObserver adapterObserver;
    public int horizontalSpacing;
    public int verticalSpacing;

    public AdapterLinearLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AdapterLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Each spacing keeps its current value, zero at construction, when its attribute is absent;
     * the TypedArray is recycled once both values are read.
     */
    public final void initAttributes(Context context, AttributeSet attributes) {
        TypedArray attrs = context.obtainStyledAttributes(attributes, R.styleable.Flowlayout);
        horizontalSpacing = attrs.getDimensionPixelOffset(
                2, horizontalSpacing);
        verticalSpacing = attrs.getDimensionPixelOffset(
                3, verticalSpacing);
        attrs.recycle();
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * Marks only the child at index as selected and clears the rest; an index outside 0 to
     * childCount-1 leaves every child unselected.
     */
    public void setSelection(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i == index) {
                getChildAt(i).setSelected(true);
            } else {
                getChildAt(i).setSelected(false);
            }
        }
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null && adapterObserver != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
            adapterObserver = dataSetObserver;
        }
        // Children are rebuilt immediately; a null adapter leaves the layout empty.
        removeAllViews();
        if (this.adapter == null) return;
        for (int i = 0; i < this.adapter.getCount(); i++) {
            final View view = this.adapter.getView(i, null, this);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            // Spacing goes between items, not after the last: with three items and spacing 8,
            // items 0 and 1 gain 8 px on their right and bottom margins while item 2 keeps its own
            // margins.
            if (i < this.adapter.getCount() - 1) {
                lp.rightMargin += horizontalSpacing;
                lp.bottomMargin += verticalSpacing;
            }
            final int position = i;
            bindItemClick(view, position, this.adapter.getItemId(position));
            addView(view, lp);
        }
    }

    /**
     * Same rebuild loop as setAdapter, run by the observer against the adapter currently set.
     */
    public final void populateViews() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View view = adapter.getView(i, null, this);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();

            if (i < adapter.getCount() - 1) {
                lp.rightMargin += horizontalSpacing;
                lp.bottomMargin += verticalSpacing;
            }

            final int position = i;
            bindItemClick(view, position, adapter.getItemId(position));

            addView(view, lp);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View parent, View view, int position, long id);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The listener field is read when the click happens, so a listener set after the adapter still
     * receives clicks; the position passed on is the one fixed when the item was bound.
     */
    public final void bindItemClick(final View itemView, final int position, final long itemId) {
        if (itemView.hasOnClickListeners()) return; // an item's own click (a selectable label) stays
        itemView.setClickable(true);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(AdapterLinearLayout.this,
                            itemView, position, adapter.getItemId(position));
                }
            }
        });
    }
}
