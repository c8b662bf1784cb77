/*
 * Shows the signed-in user's own topics in a list with pull-to-refresh and load-more, where a tap
 * acts on the topic's review state and a long press offers deletion. Paging runs through one
 * reused GetMyTopicReq: onResume and pull-to-refresh ask for page 0, load-more asks for the page
 * after the rows already held, and CachedRequest is given the list view for each response. The
 * adapter wraps the topics list built in initViews, so initViews must run before initListeners3
 * hands that adapter to the list. A delete sends the topic id to the server and removes the row
 * only once that request succeeds.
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
import com.talrenix.qianshanjy.model.Topic;
import com.talrenix.qianshanjy.req.DeleteMyTopicReq;
import com.talrenix.qianshanjy.req.GetMyTopicReq;
import com.talrenix.qianshanjy.rsp.GetMyTopicRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListView;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import app.ui.ReflectiveHolderAdapter;
import app.util.DateUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题列表
 */
public class MyTopicActivity extends BaseActivity {

    private LayoutInflater inflater;
    private ListView listView;

    private List<Topic> topics;
    private TopicAdapter adapter;
    private GetMyTopicReq request;
    /**
     * Rows per page, and also the divisor that load-more uses to work out the next page number.
     */
    private Integer pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_topic);

        inflater = LayoutInflater.from(this);

        initViews();
        // Must follow initViews, which creates the list view and the adapter that the listeners
        // and setAdapter use.
        initListeners3();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, including the first one right after
        // onCreate.
        loadPage(0);
    }

    private void initListeners3() {
        listView.setPullRefreshEnabled(new PullRefreshListener());
        listView.setLoadMoreEnabled(new LoadMoreListener());
        listView.setOnItemClickListener(adapter);
        listView.setAdapter(adapter);

        listView.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                BaseDialog dialog = new MessageDialog(MyTopicActivity.this, getString(R.string.myTopic_delete_topic_hint)) {
                    @Override
                    public void onCancel() {
                        // The list position is one greater than the adapter index, so it is
                        // shifted down before indexing: position 3 deletes items[2].
                        deleteTopicAt(position - 1);
                    }
                };
                dialog.setDefaultButtons();
                dialog.show();
                return true;
            }
        });
    }

    private void initViews() {
        getTitleBar().setTitle(getString(R.string.taskentry_my_discuss));
        listView = (ListView) findViewById(R.id.myTopic_listView);
        listView.setEmptyHint(R.string.myTopic_empty_hint, R.drawable.ic_empty_me);

        topics = new ArrayList<>();
        adapter = new TopicAdapter(topics);

        // Created once with page 0, and loadPage only changes the page number on this same object
        // before each send.
        request = new GetMyTopicReq(pageSize, 0);
    }

    private void loadPage(int pageNum) {
        request.setPageNum(pageNum);
        // The list view is passed to the request, and the overrides here defer entirely to the
        // base class for both outcomes.
        new CachedRequest<GetMyTopicRsp>(MyTopicActivity.this, request, listView) {
            @Override
            public void handleError(GetMyTopicRsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(GetMyTopicRsp rsp) {
                super.handleSuccess(rsp);
            }
        }.setNormalPriority();
    }

    private void deleteTopicAt(final int position) {
        // Looks the topic up by adapter index when the user confirms, then sends its id.
        DeleteMyTopicReq req = new DeleteMyTopicReq(adapter.getItems().get(position).getId());
        new CachedRequest<Rsp>(MyTopicActivity.this, req, getLoadingDialog()) {
            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                // Runs only after the server accepts, so a failed delete leaves the row in place.
                adapter.removeItemAt(position);
            }
        }.setNormalPriority();
    }

    private class LoadMoreListener implements ListView.OnLoadMoreListener {
        @Override public void onLoadMore() {
            // Page numbers start at 0, so the count of loaded rows divided by the page size is the
            // next page: 20 rows give page 2. Integer division means 25 rows also give page 2, so
            // a short last page is asked for again.
            loadPage(adapter.getCount() / pageSize);
        }
    }

    private class PullRefreshListener implements ListView.OnRefreshListener {
        @Override public void onRefresh() {
            loadPage(0);
        }
    }

    /**
     * 话题列表
     */
    public class TopicAdapter extends ReflectiveHolderAdapter<TopicAdapter.TopicHolder, Topic> {

        public TopicAdapter(List<Topic> items) {
            super(items, TopicHolder.class);
        }

        @Override
        public View createView(ViewGroup parent) {
            return inflater.inflate(R.layout.item_my_topic, parent, false);
        }

        @Override
        public void bindView(final int position, View view, TopicHolder holder, Topic topic) {
            // All three labels are hidden first because a recycled row may still show the previous
            // topic's state.
            holder.tv_comments.setVisibility(View.INVISIBLE);
            holder.tv_likes.setVisibility(View.INVISIBLE);
            holder.tv_status.setVisibility(View.INVISIBLE);

            // Only approved topics (state 1) show comment and like counts. Any other state shows a
            // status label instead, gold for pending (0) and red for the rest.
            if (topic.getState() != 1) {
                holder.tv_status.setText(getStatusText(topic.getState()));
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setTextColor(getResources().getColor(topic.getState() == 0 ? R.color.theme_gold : R.color.text_red));
            } else {
                holder.tv_comments.setText(StringUtils.formatCount(topic.getCommentNum()));
                holder.tv_likes.setText(StringUtils.formatCount(topic.getLikeNum()));
                holder.tv_comments.setVisibility(View.VISIBLE);
                holder.tv_likes.setVisibility(View.VISIBLE);
            }

            holder.tv_title.setText(topic.getTitle());
            holder.tv_time.setText(DateUtils.formatRelativeDateTime(topic.getCreatetime()));
        }

        @Override
        public void onViewClicked(View view, int position, Topic item) {
            // States outside -1, 0 and 1 match no case, and the tap does nothing.
            switch (item.getState()) {
                case -1: // 拒绝
                    getLoadingDialog().showToast(getString(R.string.myTopic_topic_rejected));
                    break;
                case 0: // 待审核
                    getLoadingDialog().showToast(getString(R.string.myTopic_topic_unverified));
                    break;
                case 1: // 已通过
                    Intent i = new Intent(MyTopicActivity.this, CommunityDetailH5Activity.class);
                    i.putExtra("id", item.getId());
                    // Opens the detail screen with the topic id and a fixed type of 1.
                    i.putExtra("type", 1);
                    startActivity(i);
                    break;
            }
        }

        /**
         * Holds the five text views of one row, read by bindView; the holder class is passed to
         * the adapter's base constructor.
         */
        public class TopicHolder implements NoProguard {
            public TextView tv_title;
            public TextView tv_time;
            public TextView tv_likes;
            public TextView tv_comments;
            public TextView tv_status;
        }
    }

    /**
     * Any status other than 0 or 1 falls through to the rejected text, so -1 and unknown values
     * read the same.
     */
    private String getStatusText(int status) {
        switch (status) {
            case 0:
                return getString(R.string.myTopic_status_unverified);
            case 1:
                return getString(R.string.myTopic_status_passed);
        }
        return getString(R.string.myTopic_status_rejected);
    }

}
