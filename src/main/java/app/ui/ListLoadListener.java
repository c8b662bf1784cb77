package app.ui;

import com.talrenix.qianshanjy.ui.view.ListView;

/**
 * Pull listener of the chat lists: older messages sit above the first row, so pulling the list
 * down loads more through the screen's onLoadMore.
 */
public class ListLoadListener implements ListView.OnLoadMoreListener {
    public ListView.OnLoadMoreListener listener;

    public ListLoadListener(ListView.OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        // The refresh gesture goes straight to onLoadMore, since older messages sit above the
        // first row.
        listener.onLoadMore();
    }
}
