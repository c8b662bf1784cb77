/*
 * Lists comments fetched page by page with a GetMyCommentReq, and lets a long press delete one
 * through DeleteMyCommentReq. onCreate builds the list view, backing list, adapter and a single
 * reusable request in initViews, then wires the refresh, load-more, click and long-click handlers
 * in initListView. Each call to loadComments rewrites the page number on that shared request
 * before sending it, and page 0 is sent on each resume and on pull-to-refresh. Tapping a comment's
 * title opens the item it belongs to, and a successful delete removes the comment from the
 * adapter.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import app.ui.ReflectiveHolderAdapter;
import app.util.DateUtils;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.MyComment;
import com.talrenix.qianshanjy.req.DeleteMyCommentReq;
import com.talrenix.qianshanjy.req.GetMyCommentReq;
import com.talrenix.qianshanjy.rsp.GetMyCommentRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity {

    public ListView listView;
    public List<MyComment> comments;
    public CommentsAdapter adapter;
    public LayoutInflater inflater;
    public GetMyCommentReq request;
    /**
     * Page size used both for the initial request and for the load-more page calculation, where it
     * is unboxed in an integer division.
     */
    public Integer pageSize = 10;

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        inflater = LayoutInflater.from(this);
        // initViews must run first, because initListView attaches listeners and the adapter to the
        // fields it creates and would dereference null otherwise.
        initViews();
        initListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page every time the screen returns to the foreground, not only
        // when it is first created.
        loadComments(0);
    }

    public final void initListView() {
        listView.setPullRefreshEnabled(new RefreshListener());
        listView.setLoadMoreEnabled(new LoadMoreHandler());
        listView.setOnItemClickListener(adapter);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final BaseDialog dialog = new MessageDialog(MyCommentActivity.this, getString(R.string.delete_comment)) {
                    @Override
                    public void onCancel() {
                        // The list position is shifted down by one before lookup, so position 1
                        // maps to the first comment; deletion is started from the dialog's
                        // onCancel callback.
                        MyComment comment = adapter.getItem(position - 1);
                        removeComment(MyCommentActivity.this, comment);
                    }
                };
                dialog.setDefaultButtons();
                dialog.show();
                return true;
            }
        });
    }

    public final void initViews() {
        getTitleBar().setTitle(getString(R.string.my_comment));
        listView = (ListView) findViewById(R.id.listView);
        comments = new ArrayList<>();
        adapter = new CommentsAdapter(comments);
        // One request object is built here for page 0 and then reused; loadComments changes only
        // its page number.
        request = new GetMyCommentReq(pageSize, 0);
    }

    public class LoadMoreHandler implements ListView.LoadMoreListener {
        @Override
        public void onLoadMore() {
            // The next page index is the loaded item count divided by the page size with integer
            // division: 20 items with size 10 requests page 2, and 25 items also gives page 2.
            requestPage(MyCommentActivity.this, (adapter.getCount() / pageSize));
        }
    }

    public class RefreshListener implements ListView.OnLoadMoreListener {
        @Override
        public void onRefresh() {
            requestPage(MyCommentActivity.this, 0);
        }
    }

    public final void loadComments(int pageNum) {
        request.setPageNum(pageNum);
        // The list view is handed to the request together with the request itself; both callbacks
        // only delegate to the superclass.
        new CachedRequest<GetMyCommentRsp>(this, request, listView) {
            @Override
            public void handleError(GetMyCommentRsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(GetMyCommentRsp rsp) {
                super.handleSuccess(rsp);
            }
        }.setNormalPriority();
    }

    public final void deleteComment(final MyComment comment) {
        DeleteMyCommentReq req = new DeleteMyCommentReq(comment.getCid(), comment.getType());
        new CachedRequest<Rsp>(this, req, getLoadingDialog()) {
            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                // The comment leaves the adapter only after the delete succeeds; nothing in this
                // class removes it on failure.
                adapter.removeItem(comment);
            }
        }.setNormalPriority();
    }

    public class CommentsAdapter extends ReflectiveHolderAdapter<CommentsAdapter.CommentsHolder, MyComment> {

        public CommentsAdapter(List<MyComment> list) {
            super(list, CommentsHolder.class);
        }

        @Override
        public View createView(ViewGroup parent) {
            return inflater.inflate(R.layout.list_item_my_comment, parent, false);
        }

        @Override
        public void bindView(int position, View view, CommentsHolder holder, MyComment comment) {
            holder.tv_title.setText(comment.getContent());
            holder.tv_time.setText(DateUtils.formatRelativeDateTime(comment.getCreateTime()));
            holder.preference_title.setText(comment.getTitle());
            holder.preference_title.setTag(position);
        }

        @Override
        public void onViewClicked(View view, int id, MyComment item) {
            super.onViewClicked(view, id, item);
            switch (id) {
                case R.id.preference_title:
                    // Type 3 comments open the lecture detail screen; every other type opens the
                    // H5 community detail screen, with the comment id and type passed as the "id"
                    // and "type" extras.
                    if (item.getType()==3){
                        JYLectureDetailActivity.launch(MyCommentActivity.this,item.getCommentId());
                    }else{
                        Intent intent = new Intent(MyCommentActivity.this,CommunityDetailH5Activity.class);
                        intent.putExtra("id", item.getCommentId());
                        intent.putExtra("type", item.getType());
                        startActivity(intent);
                    }
                    break;
            }
        }

        /**
         * The adapter is given this class in its constructor, and preference_title is the field
         * marked with BindClick, matching the only id that onViewClicked handles.
         */
        public class CommentsHolder implements NoProguard {

            public TextView tv_title;
            public TextView tv_time;

            @ReflectiveHolderAdapter.BindClick
            public TextView preference_title;
        }
    }

    /**
     * Static forwarders let the inner listener classes and the dialog reach the instance methods
     * through an explicit activity argument.
     */
    public static void requestPage(MyCommentActivity activity, int page) {
        activity.loadComments(page);
    }

    public static void removeComment(MyCommentActivity activity, MyComment item) {
        activity.deleteComment(item);
    }

    public static Integer getPageSize(MyCommentActivity activity) {
        return activity.pageSize;
    }

    public static CommentsAdapter getAdapter(MyCommentActivity activity) {
        return activity.adapter;
    }

    public static LayoutInflater getInflater(MyCommentActivity activity) {
        return activity.inflater;
    }
}
