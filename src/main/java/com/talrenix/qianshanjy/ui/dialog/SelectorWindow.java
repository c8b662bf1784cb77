/*
 * Pops up a list of strings and reports which one the user taps. The constructor builds a
 * ListView, adds it to the popup container and uses one adapter both to bind rows and to receive
 * item clicks. A click dismisses the popup and then calls the subclass's onItemSelected with the
 * index and value.
 */
package com.talrenix.qianshanjy.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.List;

import app.dialog2.OverlayPopup;

import app.ui.ReflectiveHolderAdapter;

import app.util.DisplayUtils;

public abstract class SelectorWindow extends OverlayPopup {

    public SelectorListAdapter adapter;
    public ListView listView;

    public SelectorWindow(Context context, List<String> list, int location) {
        super(context, location);
        adapter = new SelectorListAdapter(list);
        listView = new ListView(context);
        // The height is 44dp per entry converted to pixels, so five entries give 220dp and an
        // empty list gives zero height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, list.size() * 44));
        listView.setLayoutParams(params);
        this.addToContainer(listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
    }


    public abstract void onItemSelected(int index, String value);


    public class SelectorListAdapter extends ReflectiveHolderAdapter<SelectorListAdapter.ViewHolder, String> {
        public SelectorListAdapter(List<String> items) {
            super(items, ViewHolder.class);
        }

        @Override
        public View createView(ViewGroup parent) {
            // Inflates through the container's context, which must be a BaseActivity for the cast
            // to succeed.
            return ((BaseActivity) SelectorWindow.this.getContainer().getContext()).getLayoutInflater().inflate(2131362011, parent, false);
        }

        @Override
        public void onHolderCreated(View view, ViewHolder holder) {
            super.onHolderCreated(view, holder);
        }

        @Override
        public void onViewClicked(View view, int position, String o) {
            SelectorWindow.this.dismiss();
            // indexOf returns the first match, so with duplicate strings the earlier index is
            // reported rather than the tapped position.
            SelectorWindow.this.onItemSelected(getItems().indexOf(o), o);
        }

        @Override
        public void bindView(int position, View view, ViewHolder holder, String item) {
            holder.tv.setText(item);
        }

        public class ViewHolder implements NoProguard {
            public TextView tv;
        }
    }
}
