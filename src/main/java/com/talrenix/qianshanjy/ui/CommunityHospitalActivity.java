/*
 * Lists community hospitals in pages of 10, can filter them by keyword, and lets the user choose
 * one. In normal mode a tap sends an update request and closes the screen with RESULT_OK on
 * success. In search mode, opened through launchSearch, a tap returns the chosen id to the caller,
 * whose onActivityResult sends the same update. A single request object is reused for every fetch,
 * with its page and keyword overwritten each time. In normal mode a search-bar header that opens
 * search mode is added after the first non-empty first page.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.CommunityHospitalTVO;
import com.talrenix.qianshanjy.req.GetCommunityHospitalListReq;
import com.talrenix.qianshanjy.req.UpdateCommunityHospitalReq;
import com.talrenix.qianshanjy.rsp.GetCommunityHospitalListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ClearEditText;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.ArrayList;
import java.util.List;

import app.request.CachedRequest;
import app.request.ImageLoader;
import app.ui.ReflectiveHolderAdapter;
import app.util.AndroidUtils;
import util.StringUtils;

public class CommunityHospitalActivity extends BaseActivity
        implements ListView.OnLoadMoreListener,
        ListView.LoadMoreListener {
    private ListView listView;
    private MyAdapter adapter;
    private GetCommunityHospitalListReq listRequest;
    private TextView backView;
    private ClearEditText searchInput;
    private RelativeLayout searchBar;
    private ImageLoader imageLoader;
    /**
     * Set from the "isSearch" extra. It decides whether the title bar or the search bar is shown,
     * and what a row tap does.
     */
    private boolean searchMode;

    @Override
    public void onRefresh() {
        fetchPage(0);
    }

    @Override
    public void onLoadMore() {
        // The next page is the loaded item count divided by the page size of 10, so 20 items
        // request page 2.
        fetchPage(adapter.getItems().size() / 10);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_hospital);
        listView = (ListView) findViewById(R.id.listView);
        searchBar = (RelativeLayout) findViewById(R.id.fl_search);
        searchInput = (ClearEditText) findViewById(R.id.et_key);
        searchInput.setHint(R.string.search_hospital);
        backView = (TextView) findViewById(R.id.tv_back);
        searchMode = getIntent().getBooleanExtra("isSearch", false);
        if (searchMode) {
            getTitleBar().setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
        } else {
            searchBar.setVisibility(View.GONE);
            getTitleBar().setVisibility(View.VISIBLE);
        }
        listView.setPullRefreshEnabled(this);
        listView.setLoadMoreEnabled(this);
        listView.setEmptyHint(R.string.community_default_empty_hintTv, R.drawable.no_more_loading);
        adapter = new MyAdapter(new ArrayList<CommunityHospitalTVO>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        imageLoader = new ImageLoader(this);
        // The back view's clicks go to this activity's onClick.
        backView.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit refetches page 0 with the current text, so every keystroke sends a
            // request.
            @Override
            public void afterTextChanged(Editable s) {
                fetchPage(0);
            }
        });
        // Must be built before any fetchPage call, because fetchPage changes this object in place.
        listRequest = new GetCommunityHospitalListReq(10, 0, searchInput.getText().toString());
        fetchPage(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen returns the picked id, which is then saved through selectHospital. A
        // missing id defaults to 0.
        if (resultCode == RESULT_OK && data != null) {
            selectHospital(data.getIntExtra("id", 0));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // rl_hospital lives in the search-bar header added by fetchPage, and tapping it opens
            // this screen in search mode for a result.
            case R.id.rl_hospital:
                launchSearch(this, true);
                break;
            case R.id.tv_back:
                AndroidUtils.hideSoftInput(this, v);
                finish();
                break;
        }
    }

    private class MyAdapter extends ReflectiveHolderAdapter<MyAdapter.ViewHolder, CommunityHospitalTVO> {

        public MyAdapter(List<CommunityHospitalTVO> items) {
            super(items, ViewHolder.class);
        }

        @Override
        public View createView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.community_hospital_item, parent, false);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            super.onItemClick(parent, view, position, id);
            // Subtracting the header count maps a list position to an item index: with two
            // headers, position 2 is item 0.
            int hospitalId = adapter.getItems().get(position - listView.getHeaderViewsCount()).getId();
            if(CommunityHospitalActivity.this.searchMode) {
                Intent intent = new Intent();
                intent.putExtra("id", hospitalId);
                setResult(RESULT_OK, intent);
                CommunityHospitalActivity.this.finish();
            } else {
                selectHospital(hospitalId);
            }
        }

        @Override
        public void bindView(int position, View view, ViewHolder holder, CommunityHospitalTVO item) {
            // With no picture the image is cleared and a logo background is set, so a recycled row
            // does not keep an earlier hospital's image.
            if (StringUtils.isNotEmpty(item.getPicture())) {
                imageLoader.displayImage(holder.ivLogo, item.getPicture());
            } else {
                holder.ivLogo.setImageDrawable(null);
                holder.ivLogo.setBackgroundResource(R.drawable.patient_logo);
            }
            holder.tvName.setText(StringUtils.isNotEmpty(item.getName()) ? item.getName() : "");
            // Area and address are joined with no separator, and a missing part becomes an empty
            // string.
            holder.tvDesc.setText((StringUtils.isNotEmpty(item.getArea()) ? item.getArea() : "") +
                    (StringUtils.isNotEmpty(item.getAddress()) ? item.getAddress() : ""));
        }

        public class ViewHolder implements NoProguard {
            public com.talrenix.baselibrary.view.ImageView ivLogo;
            public TextView tvName;
            public TextView tvDesc;

        }
    }

    private void fetchPage(final int page) {
        listRequest.setPageNum(page);
        listRequest.setKeyword(searchInput.getText().toString());
        new CachedRequest<GetCommunityHospitalListRsp>(this, listRequest, listView) {
            @Override
            public void handleSuccess(GetCommunityHospitalListRsp rsp) {
                super.handleSuccess(rsp);
                if (page == 0 && AndroidUtils.isNotEmpty(rsp.getList())) {
                    // The header is added only while the count is exactly 1, and adding it raises
                    // the count to 2, so the search bar is added only once.
                    if(listView.getHeaderViewsCount() == 1 && !searchMode) {
                        View searchBarContainer = getLayoutInflater().inflate(R.layout.talrenix_search_bar_container, null);
                        ((RelativeLayout) searchBarContainer.findViewById(R.id.rl_hospital)).setOnClickListener(CommunityHospitalActivity.this);
                        listView.addHeaderView(searchBarContainer);
                    }
                }
                // Exactly 10 items mean another page may exist; fewer, or no list, switch
                // load-more off.
                listView.setHasMore(rsp.getList() != null && rsp.getList().size() == 10);
                adapter.notifyDataSetChanged();
            }
        }.setNormalPriority();
    }

    /**
     * Saves the chosen hospital, and on success closes with RESULT_OK. The shown code handles no
     * failure, so on an error the screen stays open.
     */
    public void selectHospital(final int id) {
        new CachedRequest<Rsp>(this, new UpdateCommunityHospitalReq(id)) {
            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                setResult(RESULT_OK);
                CommunityHospitalActivity.this.finish();
            }
        }.setNormalPriority();
    }

    /**
     * Uses request code 0, so the result arrives in the calling activity's onActivityResult.
     */
    public static void launchSearch(Activity activity, boolean isSearch) {
        Intent intent = new Intent(activity, CommunityHospitalActivity.class);
        intent.putExtra("isSearch", isSearch);
        activity.startActivityForResult(intent, 0);
    }
}
