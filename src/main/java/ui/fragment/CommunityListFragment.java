/*
 * Shows a paged list of question posts with pull-to-refresh and load-more. BaseFragment's hooks
 * drive setup: initViews prepares the inflater and image loader that the adapter needs, initList
 * binds the adapter and requests page 0, and bindListeners opens a detail screen on tap.
 * loadQuestions is the single fetch path. Its callbacks replace or extend the shared questions
 * list, update the list's has-more flag and clear the loading flag, which blocks item clicks while
 * a request is in flight.
 */
package ui.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.model.QuestionHelp;
import com.talrenix.qianshanjy.req.ListQuestionHelpReq;
import com.talrenix.qianshanjy.rsp.ListQuestionHelpRsp;
import com.talrenix.qianshanjy.ui.CommunityDetailH5Activity;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.ArrayList;
import java.util.List;

import app.request.CachedRequest;
import app.request.ImageLoader;
import app.request.ViewFinder;
import app.util.DateUtils;
import app.util.DisplayUtils;

public class CommunityListFragment extends BaseFragment implements ListView.OnPullRefreshListener, ListView.OnLoadMoreListener {

    public ListView listView;

    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    public QuestionAdapter adapter;
    /**
     * Backing data for the adapter; page 0 replaces it and later pages append to it.
     */
    public List<QuestionHelp> questions = new ArrayList<QuestionHelp>();

    /**
     * Set when a request starts and cleared by each callback that finishes it; item clicks are
     * ignored while it is set.
     */
    public boolean loading = false;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(2131362038, container, false);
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
        listView = (ListView) findViewById(2131231256);
        listView.setPullRefreshEnabled(this);
        listView.setLoadMoreEnabled(this);
        // The adapter must exist before loadQuestions, because its callbacks call
        // notifyDataSetChanged on it.
        listView.setAdapter(adapter = new QuestionAdapter());
        loadQuestions(0);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (loading)
                    return;
                Intent intent = new Intent(getBaseActivity(), CommunityDetailH5Activity.class);
                // A list position maps to the questions entry at position minus one.
                intent.putExtra("id", questions.get(position - 1).getId());
                intent.putExtra("type", 2);
                intent.putExtra("content", questions.get(position - 1).getMark());
                // Only the first picture is passed, and only when the array is non-empty.
                if (questions.get(position - 1).getPictures() != null && questions.get(position - 1).getPictures().length != 0) {
                    intent.putExtra("imgUrl", questions.get(position - 1).getPictures()[0]);
                }
                startActivity(intent);
            }
        });
    }

    public final void loadQuestions(final int page) {
        loading = true;
        // Requests ten items per page; page numbers start at 0.
        ListQuestionHelpReq req = new ListQuestionHelpReq(page, 10);
        // Passes page == 0 to CachedRequest; only page 0 reacts to cached results below.
        new CachedRequest<ListQuestionHelpRsp>(getBaseActivity(), req, page == 0, listView) {

            @Override
            public void handleSuccess(ListQuestionHelpRsp rsp) {
                super.handleSuccess(rsp);
                // Negative pages change nothing, and a null list adds nothing.
                if (page == 0) {
                    questions.clear();
                    if (rsp.getList() != null)
                        questions.addAll(rsp.getList());
                } else if (page > 0 && rsp.getList() != null) {
                    questions.addAll(rsp.getList());
                }
                // More pages are assumed only when a full page of 10 came back; for example, 7
                // items turn load-more off.
                listView.setHasMore(rsp.getList() != null && rsp.getList().size() == 10);
                adapter.notifyDataSetChanged();
                loading = false;
            }

            @Override
            public void notifyCachedResult(ListQuestionHelpRsp r) {
                super.notifyCachedResult(r);
                // A cached response replaces the list only for a first-page load with a non-null
                // list; any other cached result leaves the data and the loading flag untouched.
                if (page == 0 && r.getList() != null) {
                    questions.clear();
                    questions.addAll(r.getList());
                    listView.setHasMore(r.getList() != null && r.getList().size() == 10);
                    adapter.notifyDataSetChanged();
                    loading = false;
                }
            }

            @Override
            public void handleError(ListQuestionHelpRsp r) {
                super.handleError(r);
                loading = false;
                // The tip is shown only for error code 10005 when nothing has been loaded yet, so
                // an error while rows are on screen keeps the old rows without a message.
                if (r.getErrCode() == 10005 && questions.size() == 0) {
                    CommunityListFragment.this.getActivityPresenter().showTipText(CommunityListFragment.this.getResources().getString(2131493589));
                }
            }
        }.setNormalPriority();
    }

    @Override
    public void onPullRefresh() {
        loadQuestions(0);
    }

    @Override
    public void onLoadMore() {
        // Integer division picks the next page: 20 loaded rows request page 2, and 25 rows also
        // give page 2.
        loadQuestions(questions.size() / 10);
    }

    public class QuestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return questions == null ? 0 : questions.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call instead of reusing the passed view, so no state
            // from an earlier row carries over.
            view = inflater.inflate(2131361987, null);
            TextView title = (TextView) ViewFinder.findCachedView(view, 2131231829);
            TextView text = (TextView) ViewFinder.findCachedView(view, 2131231603);
            LinearLayout community_bottom = (LinearLayout) ViewFinder.findCachedView(view, 2131231192);
            ImageView pic0 = (ImageView) ViewFinder.findCachedView(view, 2131231022);
            ImageView pic1 = (ImageView) ViewFinder.findCachedView(view, 2131231023);
            ImageView pic2 = (ImageView) ViewFinder.findCachedView(view, 2131231024);
            ImageView community_icon = (ImageView) ViewFinder.findCachedView(view, 2131231021);
            TextView community_icon_text = (TextView) ViewFinder.findCachedView(view, 2131231768);
            TextView community_time = (TextView) ViewFinder.findCachedView(view, 2131231650);
            TextView community_like = (TextView) ViewFinder.findCachedView(view, 2131231719);
            TextView community_comment = (TextView) ViewFinder.findCachedView(view, 2131231599);
            community_icon_text.setText(2131493142);
            community_icon.setImageBitmap(((BitmapDrawable) getResources().getDrawable(2131165560)).getBitmap());
            QuestionHelp q = questions.get(i);
            title.setText(q.getTitle());
            text.setText(q.getMark());
            community_like.setText(q.getLikeNum() + "");
            community_comment.setText(q.getCommentNum() + "");
            // A null creation time shows an empty label.
            Long time = q.getCreatetime();
            if (time != null) {
                community_time.setText(DateUtils.formatRelativeDateTime(time));
            } else {
                community_time.setText("");
            }
            String[] pics = q.getPictures();
            // The picture strip is shown only when there is at least one picture; the loop fills
            // at most the first three image views and ignores any further entries.
            if (pics != null && pics.length > 0) {
                community_bottom.setVisibility(View.VISIBLE);
                for (int j = 0; j < pics.length; j++) {
                    if (j == 0) {
                        // Each image is requested at twice 60 dp wide by 60 dp high; for example,
                        // if 60 dp is 120 pixels the request is 240 by 120.
                        imageLoader.displayImageSized(pic0, pics[0], DisplayUtils.dp2px(getBaseActivity(), 60) * 2, DisplayUtils.dp2px(getBaseActivity(), 60));
                        pic0.setVisibility(View.VISIBLE);
                    } else if (j == 1) {
                        imageLoader.displayImageSized(pic1, pics[1], DisplayUtils.dp2px(getBaseActivity(), 60) * 2, DisplayUtils.dp2px(getBaseActivity(), 60));
                        pic1.setVisibility(View.VISIBLE);
                    } else if (j == 2) {
                        imageLoader.displayImageSized(pic2, pics[2], DisplayUtils.dp2px(getBaseActivity(), 60) * 2, DisplayUtils.dp2px(getBaseActivity(), 60));
                        pic2.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                community_bottom.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
