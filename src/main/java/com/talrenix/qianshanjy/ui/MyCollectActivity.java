/*
 * Shows the user's collected items in a paged list with pull-to-refresh, load-more, tap-to-open
 * and long-press delete. Every resume reloads page 0 through one shared GetMyCollectReq, whose
 * page number is set before each send. The static helpers forward to the instance methods of the
 * same name. A delete calls the server and removes the adapter row only after success.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.MyCollect;
import com.talrenix.qianshanjy.req.DeleteMyCollectReq;
import com.talrenix.qianshanjy.req.GetMyCollectReq;
import com.talrenix.qianshanjy.rsp.GetMyCollectRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import app.ui.ReflectiveHolderAdapter;
import app.util.DateUtils;

public class MyCollectActivity extends BaseActivity {
    /**
     * Assigned in onCreate before the adapter inflates any row, because createView depends on it.
     */
    private LayoutInflater layoutInflater;

    //加载数据
    private static void loadPage(final MyCollectActivity activity, int page) {
        activity.loadPage(page);
    }

    //删除
    private static void deleteCollect(final MyCollectActivity activity, final int position) {
        activity.deleteCollect(position);
    }

    private ListView listView;
    private CollectAdapter adapter;
    private GetMyCollectReq request;//封装一下request
    private List<MyCollect> collects;
    /**
     * One page size for both the request and the load-more page math.
     */
    private Integer pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        layoutInflater = LayoutInflater.from(this);
        // bindViews7 must run first, because it creates the adapter, list and request that
        // initList attaches.
        bindViews7();
        initList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads from page 0 on every resume, so returning from a detail screen shows
        // the current collection.
        loadPage(this, 0);
    }

    private void initList() {
        listView.setPullRefreshEnabled(new PullRefreshListener());
        listView.setLoadMoreEnabled(new LoadMoreListener());
        // The adapter doubles as the item click listener, which leads to its onViewClicked.
        listView.setOnItemClickListener(adapter);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                BaseDialog dialog = new MessageDialog(MyCollectActivity.this, getString(R.string.jy_mycollect_delete)) {//弹出框
                    @Override
                    public void onCancel() {
                        // One header row is subtracted from the click position; a long press at
                        // position 1 deletes item 0.
                        deleteCollect(MyCollectActivity.this, position-1);//删除功能接口
                    }
                };
                dialog.setDefaultButtons();//自带的两个按钮
                dialog.show();
                return true;
            }
        });
    }

    private void bindViews7() {
        getTitleBar().setTitle(getString(R.string.jy_mycollect));
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyTip(R.string.jy_lesson_collect_empty_tip, R.drawable.ic_list_empty);
        collects = new ArrayList<>();
        adapter = new CollectAdapter(collects);
        // A single request object is kept and reused, starting at page 0 with the shared page
        // size.
        request = new GetMyCollectReq(pageSize, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public class PullRefreshListener implements ListView.OnLoadMoreListener {
        @Override
        public void onRefresh() {
            loadPage(MyCollectActivity.this, 0);
        }
    }

    //加载更多
    public class LoadMoreListener implements ListView.LoadMoreListener {
        @Override
        public void onLoadMore() {
            // The next page is the item count divided by the page size; with 30 items loaded, page
            // 3 is requested.
            loadPage(MyCollectActivity.this, adapter.getCount() / pageSize);
        }
    }

    private void loadPage(int page) {
        // The shared request is changed in place, so its page number is always that of the most
        // recent load.
        request.setPageNum(page);

        new CachedRequest<GetMyCollectRsp>(this, request, listView) {
            @Override
            public void handleSuccess(GetMyCollectRsp rsp) {
                super.handleSuccess(rsp);
            }

            @Override
            public void handleError(GetMyCollectRsp rsp) {
                super.handleError(rsp);
            }
        }.setNormalPriority();
    }

    //删除
    private void deleteCollect(final int position) {
        // The item is read at delete time by position, and its aid and type identify it to the
        // server.
        MyCollect myCollect = adapter.getItems().get(position);
        DeleteMyCollectReq deleteMyCollectReq = new DeleteMyCollectReq(myCollect.getAid(), myCollect.getType());
        // The activity's loading dialog is passed to the request while the delete runs.
        new CachedRequest<Rsp>(this, deleteMyCollectReq, getLoadingDialog()) {
            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                // The row is removed only after the server confirms, so a failed delete leaves the
                // list unchanged.
                adapter.removeItemAt(position);
            }
        }.setNormalPriority();
    }

    //适配器
    public class CollectAdapter extends ReflectiveHolderAdapter<CollectAdapter.CollectHolder, MyCollect> {
        public CollectAdapter(List<MyCollect> items) {
            super(items, CollectHolder.class);
        }

        public class CollectHolder implements NoProguard {
            public TextView tv_title, tv_time;
        }

        @Override
        public View createView(ViewGroup parent) {
            return layoutInflater.inflate(R.layout.item_list_collect, parent, false);
        }

        @Override
        public void bindView(int i, View view, CollectHolder holder, MyCollect myCollect) {
            holder.tv_title.setText(myCollect.getTitle());
            // The creation time is shown relative to now.
            holder.tv_time.setText(DateUtils.formatRelativeDateTime(myCollect.getCreateTime()));
        }

        @Override
        public void onViewClicked(View view, int position, MyCollect item) {
            super.onViewClicked(view, position, item);
            // Type 3 items open the lecture screen by archivesId. Every other type opens the
            // community detail page, with the id and type passed as extras.
            if (item.getType() == 3) {
                JYLectureDetailActivity.launch(MyCollectActivity.this, item.getArchivesId());
            } else {
                Intent intent = new Intent(MyCollectActivity.this, CommunityDetailH5Activity.class);
                intent.putExtra("id", item.getArchivesId());
                intent.putExtra("type", item.getType());
                startActivity(intent);
            }
        }
    }
}
