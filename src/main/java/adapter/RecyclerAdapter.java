package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrenix.qianshanjy.ui.view.RecycleViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter of one item layout: convert fills a row. It is also the click listener
 * that rows' views are given (with the row position as their tag); a click goes to the
 * OnItemClickListener with the clicked view.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecycleViewHolder> implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(RecyclerAdapter adapter, View view, int position);
    }

    public final Context context;
    public final int layoutId;
    /**
     * Can be null and is then shown as zero rows. After replacing it, call notifyDataChanged.
     */
    public List<T> data;
    public OnItemClickListener onItemClickListener;

    public RecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public abstract void convert(RecycleViewHolder holder, T item, int position);

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecycleViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so a null data list, counted as
        // zero rows, never reaches this get.
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with an Integer count as rows, and the tag is taken as the position. A
        // view that shares this listener without such a tag is ignored.
        if (onItemClickListener != null && v.getTag() instanceof Integer)
            onItemClickListener.onItemClick(this, v, (Integer) v.getTag());
    }
}
