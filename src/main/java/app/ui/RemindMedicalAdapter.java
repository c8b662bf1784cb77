/*
 * Shows each RemindMedical entry's name as a single text row, coloured according to one
 * highlighted flag shared by all rows. getView inflates a new row on every call and ignores
 * convertView. getItem returns null and getItemId returns 0 for every position, so callers must
 * read items directly.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrenix.qianshanjy.model.RemindMedical;

import java.util.List;

/**
 * 用药信息列表适配器
 */
public class RemindMedicalAdapter extends BaseAdapter {
    public List<RemindMedical> items;
    public Context context;
    public LayoutInflater inflater;
    public boolean highlighted = false;

    public RemindMedicalAdapter(List<RemindMedical> items, Context context, boolean highlighted) {
        this.items = items;
        this.context = context;
        this.highlighted = highlighted;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Changing the flag redraws all rows in the other colour.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) inflater.inflate(2131362002, parent, false);
        tv.setText(items.get(position).getName());
        // One colour resource is used when not highlighted and the other when highlighted; every
        // row gets the same one.
        if (!highlighted) {
            tv.setTextColor(context.getResources().getColor(2131034187));
        }else{
            tv.setTextColor(context.getResources().getColor(2131034251));
        }
        return tv;
    }

}
