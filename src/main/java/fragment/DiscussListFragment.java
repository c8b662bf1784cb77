/*
 * Lists topics with pull-to-refresh and load-more. initList wires the list to this fragment and
 * loads page 0, and loadTopics runs a CachedRequest whose callbacks fill the shared topics list,
 * set whether more pages exist and clear the loading flag. TopicAdapter renders straight from
 * topics. Tapping a row passes the topic's id, text and first picture to the detail screen.
 */
package fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Picture;
import com.talrenix.qianshanjy.model.Topic;
import com.talrenix.qianshanjy.model.TopicPicture;
import com.talrenix.qianshanjy.model.User;
import com.talrenix.qianshanjy.req.ListTopicReq;
import com.talrenix.qianshanjy.rsp.ListTopicRsp;
import com.talrenix.qianshanjy.ui.CommunityDetailH5Activity;
import com.talrenix.qianshanjy.ui.PostTopicActivity;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.ArrayList;
import java.util.List;

import app.request.CachedRequest;
import app.request.ImageLoader;
import app.request.ViewFinder;
import app.util.DateUtils;
import app.util.DisplayUtils;
import ui.fragment.BaseFragment;
import util.StringUtils;

/**
 * The discussion tab of CommunityActivity: users' topics, 10 per page, with the same paging as
 * the question and lecture tabs (page 0 replaces and may come from cache, later pages append).
 * A topic opens in CommunityDetailH5Activity as type 1; the button under the list
 * (fragment_button, handled by BaseFragment.onClick) opens PostTopicActivity.
 */
public class DiscussListFragment extends BaseFragment implements ListView.OnPullRefreshListener, ListView.OnLoadMoreListener {

    public ListView listView;

    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    public TopicAdapter adapter;
    /**
     * Set at the start of loadTopics and cleared on success, on a page-0 cache hit or on error.
     * While it is set, row taps are ignored.
     */
    public boolean loading = false;
    public List<Topic> topics = new ArrayList<Topic>();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_discuss_list, container, false);
    }

    @Override
    public void initViews() {
        super.initViews();
        inflater = getActivity().getLayoutInflater();
        imageLoader = new ImageLoader(getBaseActivity());
    }

    @Override
    public void initList() {
        super.initList();
        listView = (ListView) findViewById(R.id.discuss_list_view);
        listView.setPullRefreshEnabled(this);
        listView.setLoadMoreEnabled(this);
        // The adapter is kept in a field so the request callbacks can call notifyDataSetChanged.
        listView.setAdapter(adapter = new TopicAdapter());
        loadTopics(0);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        findViewById(R.id.fragment_button).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are dropped during a load, since a page-0 result clears and refills topics.
                if (loading)
                    return;
                // The list position counts header views, so they are subtracted to index topics;
                // with one header, position 1 maps to topics.get(0).
                Topic topic = topics.get(position - listView.getHeaderViewsCount());
                Intent intent = new Intent(getBaseActivity(), CommunityDetailH5Activity.class);
                intent.putExtra("id", topic.getId());
                intent.putExtra("type", 1);
                intent.putExtra("content", topic.getText());
                // imgUrl is added only when the topic has at least one picture; otherwise the
                // extra is absent.
                if (topic.getTopicPictures() != null && topic.getTopicPictures().size() != 0) {
                    intent.putExtra("imgUrl", topic.getTopicPictures().get(0).getUrl());
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onButtonClick() {
        startActivity(new Intent(getBaseActivity(), PostTopicActivity.class));
    }

    public final void loadTopics(final int page) {
        loading = true;
        // The page size of 10 must match the 10 in the has-more checks and in onLoadMore's page
        // arithmetic.
        ListTopicReq req = new ListTopicReq(page, 10);
        // The third argument is true only for page 0, matching notifyCachedResult, which acts only
        // for page 0.
        new CachedRequest<ListTopicRsp>(getBaseActivity(), req, page == 0, listView) {

            @Override
            public void handleSuccess(ListTopicRsp rsp) {
                super.handleSuccess(rsp);
                if (page == 0) {
                    topics.clear();
                    // On page 0, a null list still clears the rows and leaves the list empty.
                    if (rsp.getList() != null)
                        topics.addAll(rsp.getList());
                } else if (page > 0 && rsp.getList() != null) {
                    topics.addAll(rsp.getList());
                }
                // A full page of exactly 10 means more may follow. With 23 topics the pages hold
                // 10, 10 and 3, and the third turns load-more off.
                listView.setHasMore(rsp.getList() != null && rsp.getList().size() == 10);
                adapter.notifyDataSetChanged();
                loading = false;
            }

            @Override
            public void notifyCachedResult(ListTopicRsp r) {
                super.notifyCachedResult(r);
                // Cached results for later pages are ignored. Only a non-null cached first page
                // replaces the rows, and handleSuccess, if it runs, replaces them again.
                if (page == 0 && r.getList() != null) {
                    topics.clear();
                    topics.addAll(r.getList());
                    listView.setHasMore(r.getList().size() == 10);
                    adapter.notifyDataSetChanged();
                    loading = false;
                }
            }

            @Override
            public void handleError(ListTopicRsp r) {
                super.handleError(r);
                // loading is cleared on errors too, so row taps are accepted again.
                loading = false;
                // Error code 10005 with no rows shows the no-topic tip; if rows are already shown,
                // they stay and no tip appears.
                if (r.getErrCode() == 10005 && topics.size() == 0) {
                    getActivityPresenter().showTipText(getResources().getString(R.string._no_topic));
                }
            }
        }.setNormalPriority();
    }

    @Override
    public void onPullRefresh() {
        loadTopics(0);
    }

    @Override
    public void onLoadMore() {
        // The next page index comes from the row count: 20 loaded topics request page 2. This
        // relies on each earlier page holding exactly 10 rows, and setHasMore stops load-more
        // after a short page.
        loadTopics(topics.size() / 10);
    }

    /**
     * Rows reuse the question row: title, text, up to three pictures, the author's avatar and
     * name, time, likes and comments.
     */
    public class TopicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int i) {
            return topics.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled: item_question is inflated only when no view is passed in, and its
            // children are fetched through ViewFinder.findCachedView on each bind.
            if (view == null)
                view = inflater.inflate(R.layout.item_question, viewGroup, false);
            TextView title = (TextView) ViewFinder.findCachedView(view, R.id.question_title);
            TextView text = (TextView) ViewFinder.findCachedView(view, R.id.question_text);
            LinearLayout bottom = (LinearLayout) ViewFinder.findCachedView(view, R.id.community_bottom);
            ImageView[] pics = {(ImageView) ViewFinder.findCachedView(view, R.id.community_pic0),
                    (ImageView) ViewFinder.findCachedView(view, R.id.community_pic1),
                    (ImageView) ViewFinder.findCachedView(view, R.id.community_pic2)};
            ImageView avatar = (ImageView) ViewFinder.findCachedView(view, R.id.community_icon);
            TextView name = (TextView) ViewFinder.findCachedView(view, R.id.community_icon_text);
            TextView time = (TextView) ViewFinder.findCachedView(view, R.id.community_time);
            TextView like = (TextView) ViewFinder.findCachedView(view, R.id.community_like);
            TextView comment = (TextView) ViewFinder.findCachedView(view, R.id.community_comment);
            Topic topic = topics.get(i);
            title.setText(topic.getTitle());
            text.setText(topic.getText());
            like.setText(topic.getLikeNum() + "");
            comment.setText(topic.getCommentNum() + "");
            // A missing creation time shows empty text instead of a relative date.
            time.setText(topic.getCreatetime() != null ? DateUtils.formatRelativeDateTime(topic.getCreatetime()) : "");
            User user = topic.getUser();
            // The author label is empty when there is no user. Otherwise it is the name, falling
            // back to the mobile number when StringUtils.isNotEmpty rejects the name.
            name.setText(user == null ? "" : StringUtils.isNotEmpty(user.getName()) ? user.getName() : user.getMobile());
            Picture picture = user == null ? null : user.getPicture();
            if (picture != null) {
                // The avatar URL joins path, name and suffix with no separator. Rows without a
                // picture get the default portrait, so a recycled row does not keep an old avatar.
                imageLoader.displayImage(avatar, picture.getPath() + picture.getName() + picture.getSuffix());
            } else {
                avatar.setImageResource(R.drawable.defaultuserportrait);
            }
            List<TopicPicture> pictures = topic.getTopicPictures();
            int count = pictures == null ? 0 : pictures.size();
            bottom.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            for (int j = 0; j < pics.length; j++) {
                if (j < count) {
                    // Each picture is requested at 120 by 60 dp in pixels, so 240 by 120 px at
                    // density 2. Pictures past the third are not shown.
                    imageLoader.displayImageSized(pics[j], pictures.get(j).getUrl(), DisplayUtils.dp2px(getBaseActivity(), 60) * 2, DisplayUtils.dp2px(getBaseActivity(), 60));
                    pics[j].setVisibility(View.VISIBLE);
                } else {
                    // Unused slots are hidden on each bind because a recycled row may still show a
                    // previous topic's picture.
                    pics[j].setVisibility(View.GONE);
                }
            }
            return view;
        }
    }
}
