/*
 * Shows the community home screen: a header with an auto-scrolling banner carousel and three tab
 * shortcuts, above a paged list of recommended posts. onCreate builds the list and its header,
 * attaches the adapter, then sends the banner request and the request for the first recommend
 * page. Both requests go through CachedRequest, and for each one both a cached result and a
 * network result can update the screen. The recommends list is the shared store: MyAdapter reads
 * it, page 0 replaces it, later pages append to it, and load-more derives the next page number
 * from its size.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Banner;
import com.talrenix.qianshanjy.model.Picture;
import com.talrenix.qianshanjy.model.Recommend;
import com.talrenix.qianshanjy.model.User;
import com.talrenix.qianshanjy.req.GetBannerListReq;
import com.talrenix.qianshanjy.req.GetRecommendListReq;
import com.talrenix.qianshanjy.rsp.GetBannerListRsp;
import com.talrenix.qianshanjy.rsp.GetRecommendRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.AutoScrollViewPager;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.talrenix.qianshanjy.ui.view.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

import app.request.CachedRequest;
import app.request.ImageLoader;
import app.ui.BannerPagerAdapter;
import app.util.DateUtils;
import app.util.DisplayUtils;
import util.StringUtils;

public class CommunityHomeActivity extends BaseActivity
        implements ListView.OnLoadMoreListener,
        ListView.LoadMoreListener {

    private MyAdapter adapter;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    // 滚动图片
    private AutoScrollViewPager bannerPager;
    private PagerIndicator indicator;
    // 列表
    private ListView recommendList;
    private LinearLayout tabFirst;
    private LinearLayout tabSecond;
    private LinearLayout tabThird;

    /**
     * Rows shown by MyAdapter; replaced on page 0 and appended on later pages.
     */
    private List<Recommend> recommends;
    /**
     * A response holding exactly this many items turns load-more on, and fewer turns it off.
     */
    private int pageSize = 6;
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_home);
        recommendList = findViewById(R.id.recommend_list);
        inflater = LayoutInflater.from(this);
        // Inflated without a parent and added as a list header below, so the banner and tabs
        // scroll with the posts.
        View view = inflater.inflate(R.layout.community_home_head, null);

        bannerPager = (AutoScrollViewPager) view.findViewById(R.id.banner_pager);
        tabFirst = (LinearLayout) view.findViewById(R.id.tab_one);
        tabThird = (LinearLayout) view.findViewById(R.id.tab_three);
        tabSecond = (LinearLayout) view.findViewById(R.id.tab_two);
        indicator = (PagerIndicator) view.findViewById(R.id.indicator);
        tabFirst.setOnClickListener(new TabClickListener());
        tabThird.setOnClickListener(new TabClickListener());
        tabSecond.setOnClickListener(new TabClickListener());
        recommends = new ArrayList<Recommend>();
        // The activity is passed as both the refresh and the load-more listener, which routes
        // gestures to onRefresh and onLoadMore.
        recommendList.setPullRefreshEnabled(this);
        recommendList.setLoadMoreEnabled(this);
        recommendList.addHeaderView(view);
        adapter = new MyAdapter();
        recommendList.setAdapter(adapter);
        getTitleBar().setRightButton(R.drawable.community_mine, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommunityHomeActivity.this, MyCommunityActivity.class);
                startActivity(intent);
            }
        });
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions include header rows, and the code subtracts 2, so it assumes
                // exactly two rows come before the first post; position 2 maps to recommends[0].
                Recommend recommend = recommends.get(position - 2);

                if (recommend.getType() == 3) { // 视频
                    JYLectureDetailActivity.launch(CommunityHomeActivity.this, recommend.getId());
                } else {
                    Intent intent = new Intent(CommunityHomeActivity.this, CommunityDetailH5Activity.class);
                    intent.putExtra("id", recommend.getId());
                    intent.putExtra("type", recommend.getType());
                    // Type 1 sends its text as content and other types send their mark, the same
                    // rule the adapter uses for the content line.
                    intent.putExtra("content", recommend.getType() == 1 ? recommend.getText() : recommend.getMark());
                    // Only the first picture URL is passed, and only when the list exists and is
                    // non-empty.
                    if (recommend.getPictures() != null && recommend.getPictures().size() != 0)
                        intent.putExtra("imgUrl", recommend.getPictures().get(0));
                    startActivity(intent);
                }
            }
        });
        imageLoader = new ImageLoader(this);
        ViewConfiguration.get(this).getScaledTouchSlop();
        loadBanners();
        // Keeps one page built on each side of the visible banner.
        bannerPager.setOffscreenPageLimit(1);
        loadRecommends(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both the cached and the network result go to showBanners, so the carousel may be rebuilt
     * twice, each time with a new adapter.
     */
    private void loadBanners() {
        final GetBannerListReq req = new GetBannerListReq();
        new CachedRequest<GetBannerListRsp>(this, req, true, true, recommendList) {
            @Override
            public void handleError(GetBannerListRsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void notifyCachedResult(GetBannerListRsp rsp) {
                super.notifyCachedResult(rsp);
                showBanners(rsp.getList());
            }

            @Override
            public void handleSuccess(GetBannerListRsp rsp) {
                super.handleSuccess(rsp);
                showBanners(rsp.getList());
            }
        }.setNormalPriority();
    }

    /**
     * Replaces the pager adapter with one bound to the indicator, then moves to a start item far
     * into the page range.
     */
    private void showBanners(final List<Banner> banners) {
        bannerPager.setAdapterWithIndicator(new BannerPagerAdapter<Banner>(banners, this, indicator) {

            @Override
            public View createView(int position, Banner banner) {
                com.talrenix.baselibrary.view.ImageView imageView = new com.talrenix.baselibrary.view.ImageView(CommunityHomeActivity.this);
                imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImageSized(imageView, banner.getPicUrl(), 0, 0);
                return imageView;
            }

            @Override
            public void onItemClicked(View view, Banner banner) {

                // An empty or null URL makes the tap do nothing.
                String url = banner.getUrl();

                if (StringUtils.isNotEmpty(url)) {
                    // Community links are parsed from the path: the last segment, with any query
                    // removed, is the id, and the segment before it is the type. For example,
                    // ".../community/get/2/15?a=1" gives id 15 and type 2. Both segments must be
                    // integers for parseInt to succeed.
                    if (url.contains("community/get/")) {
                        String[] temp = url.split("/");
                        String temp2 = temp[temp.length - 1];
                        if (temp2.contains("?")) {
                            temp2 = temp2.split("\\?")[0];
                        }
                        Intent intent = new Intent(CommunityHomeActivity.this, CommunityDetailH5Activity.class);
                        intent.putExtra("id", Integer.parseInt(temp2));
                        intent.putExtra("type", Integer.parseInt(temp[temp.length - 2]));
                        startActivity(intent);
                    } else {
                        // Any other URL opens in the web view screen, with the share string as its
                        // title.
                        WebViewActivity.launch(CommunityHomeActivity.this, getString(R.string.talrenix_share), url, false);
                    }
                }
            }
        }, indicator);
        // The guard skips the modulo when there are no banners, because a size of 0 would divide
        // by zero.
        if (!banners.isEmpty()) {
            // num is a multiple of the count, so rem is 0. With 4 banners the start item is 4000.
            int num = banners.size() * 1000;
            int rem = num % banners.size();
            bannerPager.setCurrentItem(num - rem);
        }
    }

    /**
     * page is 0 for the first page or a refresh. A cached result is applied only to page 0, while
     * a network success replaces the rows on page 0 and appends them on later pages.
     */
    public void loadRecommends(final int page) {
        final GetRecommendListReq req = new GetRecommendListReq(page, pageSize);
        new CachedRequest<GetRecommendRsp>(this, req, true, recommendList) {
            @Override
            public void handleError(GetRecommendRsp rsp) {
                super.handleError(rsp);
                loading = false;
                // Error code 10005 shows the check-network message only while no posts are
                // displayed, so a failed refresh or load-more leaves existing rows in place.
                if (rsp.getErrCode().intValue() == 10005 && recommends.size() == 0) {
                    getLoadingDialog().showMessage(getResources().getString(R.string.check_network));
                }
            }

            @Override
            public void notifyCachedResult(GetRecommendRsp rsp) {
                super.notifyCachedResult(rsp);
                // Cached data is used only for the first page and only when it has a list, so a
                // cached page never appends.
                if (page == 0 && rsp.getList() != null) {
                    recommends.clear();
                    recommends.addAll(rsp.getList());
                    adapter.notifyDataSetChanged();
                    // 设置加载更多可以用
                    if (rsp.getList() != null) {
                        // 6 cached items enable load-more, and 5 disable it.
                        if (rsp.getList().size() == pageSize && page == 0) {
                            recommendList.setHasMore(true);
                        } else {
                            recommendList.setHasMore(false);
                        }
                    }
                    loading = false;
                }
            }

            @Override
            public void handleSuccess(GetRecommendRsp rsp) {
                super.handleSuccess(rsp);
                // On page 0 the rows are cleared even when the response list is null, so a
                // successful refresh with no list leaves the screen empty.
                if (page == 0) {
                    recommends.clear();
                }
                if (rsp.getList() != null) recommends.addAll(rsp.getList());
                adapter.notifyDataSetChanged();

                // 设置加载更多可以用
                if (rsp.getList() != null && rsp.getList().size() == pageSize) {
                    recommendList.setHasMore(true);
                } else {
                    recommendList.setHasMore(false);
                }
                loading = false;
            }
        }.setNormalPriority();
    }

    @Override
    public void onRefresh() {
        loadRecommends(0);
    }

    @Override
    public void onLoadMore() {
        // Integer division of the row count by the page size gives the next page: 12 rows give
        // page 2, which is the third page when counting from 0.
        int page = recommends.size() / pageSize;
        loadRecommends(page);
    }

    /**
     * Reads recommends directly. getItem returns the position, not the Recommend.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return recommends.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold = null;
            // A recycled row reuses the holder stored in its tag, and a new row is inflated once,
            // with its views looked up and tagged.
            if (convertView != null) {
                viewHold = (ViewHold) convertView.getTag();
            } else {
                viewHold = new ViewHold();
                convertView = inflater.inflate(R.layout.community_home_list_item, null);
                viewHold.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                viewHold.tvLike = (TextView) convertView.findViewById(R.id.tv_like);
                viewHold.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
                viewHold.tvContent = (TextView) convertView.findViewById(R.id.talrenix_post_content);

                viewHold.tvPersonInfo = (TextView) convertView.findViewById(R.id.talrenix_person_info);
                viewHold.tvCreateTime = (TextView) convertView.findViewById(R.id.talrenix_create_time);
                viewHold.llPhoto = (LinearLayout) convertView.findViewById(R.id.talrenix_photo_lin);
                viewHold.ivPhoto = (ImageView) convertView.findViewById(R.id.talrenix_person_img);
                viewHold.ivPhoto1 = (ImageView) convertView.findViewById(R.id.talrenix_photo1_img);
                viewHold.ivPhoto2 = (ImageView) convertView.findViewById(R.id.talrenix_photo2_img);
                viewHold.ivPhoto3 = (ImageView) convertView.findViewById(R.id.talrenix_photo3_img);

                viewHold.flVideo = (FrameLayout) convertView.findViewById(R.id.fl_video);
                viewHold.ivVideo = (ImageView) convertView.findViewById(R.id.iv_media_bg);
                convertView.setTag(viewHold);
            }
            // This position is relative to the adapter, with no header offset, unlike the click
            // listener's position.
            Recommend recommend = recommends.get(position);
            User user = recommend.getUser();
            String personinfo = "";
            // Type 1 posts that have a user show that user's avatar and name. Every other case
            // shows a fixed logo and the fixed expert label.
            if (recommend.getType() == 1 && user != null) {
                Picture picture = user.getPicture();
                if (picture != null) {
                    // The avatar URL is the concatenation of path, name and suffix.
                    String picUrl = picture.getPath() + picture.getName() + picture.getSuffix();
                    if (StringUtils.isNotEmpty(picUrl)) {
                        imageLoader.displayImage(viewHold.ivPhoto, picUrl);
                    }
                } else {
                    viewHold.ivPhoto.setImageResource(R.drawable.avatar_default);
                }
                if (StringUtils.isNotEmpty(user.getDefaultName())) {
                    personinfo += user.getDefaultName();
                }
            } else {
                // The cast requires this drawable to be a BitmapDrawable.
                viewHold.ivPhoto.setImageBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.doctor_marked_title_logo)).getBitmap());
                personinfo = "千山专家";
            }
            // Appending "" turns the counts into strings, because TextView.setText(int) would
            // treat a bare int as a resource id.
            viewHold.tvLike.setText(recommend.getLikeNum() + "");
            viewHold.tvComment.setText(recommend.getCommentNum() + "");
            long createTime = recommend.getCreateTime();
            viewHold.tvPersonInfo.setText(personinfo);
            // createTime is formatted relative to the current time.
            viewHold.tvCreateTime.setText(DateUtils.formatRelativeDateTime(createTime));
            viewHold.tvTitle.setText(recommend.getTitle());
            if (recommend.getType() == 1) {
                viewHold.tvContent.setText(recommend.getText());
            } else {
                viewHold.tvContent.setText(recommend.getMark());
            }
            // A video row hides the text and the photo strip and shows a cover image, falling back
            // to a fixed drawable when there is no cover URL.
            if (recommend.getType() == 3) { // 视频
                viewHold.tvContent.setVisibility(View.GONE);
                viewHold.llPhoto.setVisibility(View.GONE);
                viewHold.flVideo.setVisibility(View.VISIBLE);

                if (StringUtils.isNotEmpty(recommend.getVideoPic())) {
                    imageLoader.displayImage(viewHold.ivVideo, recommend.getVideoPic());
                } else {
                    viewHold.ivVideo.setImageResource(R.drawable.banner_long);
                }
            } else {
                viewHold.flVideo.setVisibility(View.GONE);
                viewHold.tvContent.setVisibility(View.VISIBLE);
                viewHold.llPhoto.setVisibility(View.VISIBLE);
                // All three photo slots are reset first, so a recycled row never keeps images from
                // an earlier post. INVISIBLE keeps each slot's space in the layout.
                viewHold.ivPhoto1.setVisibility(View.INVISIBLE);
                viewHold.ivPhoto2.setVisibility(View.INVISIBLE);
                viewHold.ivPhoto3.setVisibility(View.INVISIBLE);
                List<String> imageUrls = recommend.getPictures();
                if (imageUrls != null && imageUrls.size() > 0) {
                    viewHold.llPhoto.setVisibility(View.VISIBLE);
                    // At most three pictures are shown; any beyond index 2 are ignored. Each image
                    // is requested at twice the 60 dp pixel value and at the 60 dp value itself.
                    for (int i = 0; i < imageUrls.size(); i++) {
                        if (i == 0) {
                            imageLoader.displayImageSized(viewHold.ivPhoto1, imageUrls.get(0), DisplayUtils.dp2px(CommunityHomeActivity.this, 60) * 2, DisplayUtils.dp2px(CommunityHomeActivity.this, 60));
                            viewHold.ivPhoto1.setVisibility(View.VISIBLE);
                        } else if (i == 1) {
                            imageLoader.displayImageSized(viewHold.ivPhoto2, imageUrls.get(1), DisplayUtils.dp2px(CommunityHomeActivity.this, 60) * 2, DisplayUtils.dp2px(CommunityHomeActivity.this, 60));
                            viewHold.ivPhoto2.setVisibility(View.VISIBLE);
                        } else if (i == 2) {
                            imageLoader.displayImageSized(viewHold.ivPhoto3, imageUrls.get(2), DisplayUtils.dp2px(CommunityHomeActivity.this, 60) * 2, DisplayUtils.dp2px(CommunityHomeActivity.this, 60));
                            viewHold.ivPhoto3.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    viewHold.llPhoto.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Caches a row's child views so that binding a recycled row needs no further findViewById
         * calls.
         */
        public class ViewHold implements NoProguard {
            public TextView tvTitle;
            public TextView tvLike;
            public TextView tvComment;
            public TextView tvPersonInfo;
            public TextView tvCreateTime;
            public TextView tvContent;
            public ImageView ivPhoto;
            public LinearLayout llPhoto;
            public ImageView ivPhoto1;
            public ImageView ivPhoto2;
            public ImageView ivPhoto3;
            public FrameLayout flVideo;
            public ImageView ivVideo;
        }
    }

    /**
     * Opens CommunityActivity with a page index for the tapped tab: tab one gives 0, tab two gives
     * 1, tab three gives 2. Any other view starts it with no page extra.
     */
    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CommunityHomeActivity.this, CommunityActivity.class);
            switch (v.getId()) {
                case R.id.tab_one:
                    intent.putExtra("page", 0);
                    break;
                case R.id.tab_three:
                    intent.putExtra("page", 2);
                    break;
                case R.id.tab_two:
                    intent.putExtra("page", 1);
                    break;
            }
            startActivity(intent);
        }
    }
}
