/*
 * Shows a paged list of lectures with pull-to-refresh and load-more, set up through BaseFragment's
 * hooks in order: initViews makes the inflater and image loader, initList binds the adapter and
 * fetches page 0, and bindListeners opens the lecture detail on tap. loadLectures is the only
 * fetch path. Its callbacks replace or extend the shared lectures list, set the has-more flag and
 * clear the loading flag that blocks clicks.
 */
package ui.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.model.Lecture;
import com.talrenix.qianshanjy.req.ListCommLectureReq;
import com.talrenix.qianshanjy.rsp.ListCommLectureRsp;
import com.talrenix.qianshanjy.ui.JYLectureDetailActivity;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.ArrayList;
import java.util.List;

import app.request.CachedRequest;
import app.request.ImageLoader;
import app.request.ViewFinder;
import app.util.DateUtils;

public class LectureListFragment extends BaseFragment implements ListView.OnPullRefreshListener, ListView.OnLoadMoreListener {

    public ListView listView;

    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    public LectureAdapter adapter;
    /**
     * True from the start of a request until a callback finishes it.
     */
    public boolean loading = false;
    /**
     * Replaced by page 0 results and appended to by later pages.
     */
    public List<Lecture> lectures = new ArrayList<Lecture>();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(2131361951, container, false);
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
        listView = (ListView) findViewById(2131231100);
        listView.setPullRefreshEnabled(this);
        listView.setLoadMoreEnabled(this);
        // The adapter is set before the first load because the load callbacks notify it.
        listView.setAdapter(adapter = new LectureAdapter());
        loadLectures(0);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (loading)
                    return;
                // Subtracting the header view count turns the list position into an index into
                // lectures.
                JYLectureDetailActivity.launch(getBaseActivity(), lectures.get(position - listView.getHeaderViewsCount()).getId());
            }
        });
    }

    public final void loadLectures(final int page) {
        loading = true;
        // Ten items per page, with pages counted from 0.
        ListCommLectureReq req = new ListCommLectureReq(page, 10);
        new CachedRequest<ListCommLectureRsp>(getBaseActivity(), req, page == 0, listView) {

            @Override
            public void handleSuccess(ListCommLectureRsp rsp) {
                super.handleSuccess(rsp);
                // Page 0 clears the list even when the response list is null, so an empty response
                // empties the screen.
                if (page == 0) {
                    lectures.clear();
                    if (rsp.getList() != null)
                        lectures.addAll(rsp.getList());
                } else if (page > 0 && rsp.getList() != null) {
                    lectures.addAll(rsp.getList());
                }
                // Has-more stays true only when exactly 10 items came back; for example, 10 items
                // keep load-more on and 4 turn it off.
                listView.setHasMore(rsp.getList() != null && rsp.getList().size() == 10);
                adapter.notifyDataSetChanged();
                loading = false;
            }

            @Override
            public void notifyCachedResult(ListCommLectureRsp r) {
                super.notifyCachedResult(r);
                // Only a first-page load with a non-null cached list replaces the data; otherwise
                // the data and the loading flag are left as they are.
                if (page == 0 && r.getList() != null) {
                    lectures.clear();
                    lectures.addAll(r.getList());
                    listView.setHasMore(r.getList() != null && r.getList().size() == 10);
                    adapter.notifyDataSetChanged();
                    loading = false;
                }
            }

            @Override
            public void handleError(ListCommLectureRsp r) {
                super.handleError(r);
                loading = false;
                // Error code 10005 shows a tip only when no lectures are loaded yet.
                if (r.getErrCode() == 10005 && lectures.size() == 0) {
                    LectureListFragment.this.getActivityPresenter().showTipText(LectureListFragment.this.getResources().getString(2131493577));
                }
            }
        }.setNormalPriority();
    }

    @Override
    public void onPullRefresh() {
        loadLectures(0);
    }

    @Override
    public void onLoadMore() {
        // Integer division picks the next page; for example, 30 loaded lectures request page 3.
        loadLectures(lectures.size() / 10);
    }

    public class LectureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lectures != null ? lectures.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Clicks read lectures directly, so getItem and getItemId carry no data.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row when one is given and inflates a new row only when none
            // exists.
            if (view == null)
                view = inflater.inflate(2131361978, viewGroup, false);
            TextView title = (TextView) ViewFinder.findCachedView(view, android.support.v4.R.id.title);
            ImageView icon_img = (ImageView) ViewFinder.findCachedView(view, 2131231879);
            ImageView community_icon = (ImageView) ViewFinder.findCachedView(view, 2131231021);
            TextView community_icon_text = (TextView) ViewFinder.findCachedView(view, 2131231768);
            TextView community_time = (TextView) ViewFinder.findCachedView(view, 2131231650);
            TextView community_like = (TextView) ViewFinder.findCachedView(view, 2131231719);
            TextView community_comment = (TextView) ViewFinder.findCachedView(view, 2131231599);
            Lecture l = lectures.get(i);
            community_icon_text.setText(2131493142);
            // Every field is set on each call, so a reused row shows nothing from its previous
            // lecture.
            imageLoader.displayImage(icon_img, l.getVideoPic());
            community_icon.setImageBitmap(((BitmapDrawable) getResources().getDrawable(2131165560)).getBitmap());
            title.setText(l.getTitle());
            community_like.setText(l.getLikeNum() + "");
            community_comment.setText(l.getCommentNum() + "");
            Long time = l.getCreatetime();
            // A null creation time clears the label so a reused row does not keep an old time.
            if (time != null) {
                community_time.setText(DateUtils.formatRelativeDateTime(time));
            } else {
                community_time.setText("");
            }
            return view;
        }
    }
}
