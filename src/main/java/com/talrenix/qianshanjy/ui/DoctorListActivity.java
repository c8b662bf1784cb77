/*
 * Lists doctors in pages with pull-to-refresh and load-more, and opens a doctor's detail screen on
 * tap. loadDoctors sets the page number on one shared request object; page 0 replaces the
 * adapter's items, later pages append, and the has-more flag comes from whether a full page came
 * back. onLoadMore derives the next page from how many items are already shown.
 */
package com.talrenix.qianshanjy.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.rsp.GetAppointDoctorRsp;
import com.talrenix.qianshanjy.req.DoctorListReq;
import com.talrenix.qianshanjy.rsp.DoctorListRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListView;

import app.request.CachedRequest;
import app.request.ImageLoader;
import app.ui.ReflectiveHolderAdapter;

import java.util.ArrayList;
import java.util.List;

public class DoctorListActivity extends BaseActivity implements ListView.OnLoadMoreListener, ListView.LoadMoreListener {

    public ListView listView = null;
    public DoctorListAdapter adapter;
    public List<GetAppointDoctorRsp> doctors = new ArrayList<GetAppointDoctorRsp>();

    public ImageLoader imageLoader;
    /**
     * This one request object is reused for every page, and its page size 20 drives both the
     * has-more check and the next-page calculation.
     */
    public DoctorListReq doctorListReq = new DoctorListReq(20);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        getTitleBar().setTitleColor(R.color.title_text);
        imageLoader = new ImageLoader(this);
        initViews();
        loadDoctors(0);
    }

    public final void initViews() {
        listView = (ListView) findViewById(R.id.list_view);
        listView.setPullRefreshEnabled(this);
        listView.setLoadMoreEnabled(this);
        adapter = new DoctorListAdapter(doctors);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
    }

    public final void loadDoctors(final int pageNum) {
        doctorListReq.setPageNum(pageNum);
        new CachedRequest<DoctorListRsp>(this, doctorListReq, listView) {
            @Override
            public void handleSuccess(DoctorListRsp result) {
                super.handleSuccess(result);
                // A negative page number changes no items and only updates has-more.
                if (pageNum == 0) {
                    adapter.setItems(result.getList());
                } else if (pageNum > 0) {
                    adapter.addItems(result.getList());
                }
                // A full page means there may be more; for example, 20 of 20 keeps loading on,
                // while 7 items or a null list stop it.
                listView.setHasMore(result.getList() != null &&
                        result.getList().size() == doctorListReq.getPageSize());
            }

            @Override
            public void handleError(DoctorListRsp result) {
                super.handleError(result);
                // The no-data tip only appears when nothing is listed yet and the error code is
                // 10005.
                if (adapter.getItems().size() == 0 && result.getErrCode() == 10005) {
                    getLoadingDialog().showMessage(R.string.no_data_tip);
                }
            }
        }.setNormalPriority();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A click on the view with this literal id closes the screen.
            case 2131165395:
                finish();
                break;
        }
    }

    public class DoctorListAdapter extends ReflectiveHolderAdapter<DoctorListAdapter.ViewHolder, GetAppointDoctorRsp> {

        public DoctorListAdapter(List<GetAppointDoctorRsp> data) {
            super(data, ViewHolder.class);
        }

        @Override
        public void onHolderCreated(View convertView, ViewHolder holder) {
            super.onHolderCreated(convertView, holder);
        }

        @Override
        public View createView(ViewGroup viewGroup) {
            return getLayoutInflater().inflate(R.layout.doctor_list_item, viewGroup, false);
        }

        @Override
        public void bindView(int position, View parent, final ViewHolder holder, final GetAppointDoctorRsp model) {
            imageLoader.displayImage(holder.image, model.getIconUrl());
            holder.level.setText(model.getLevel());
            holder.adeptAt.setText(model.getAdeptAt());
            // Posting defers the work until after layout, so the measured widths are real. The
            // name's maximum width is the parent width minus the level width minus dimen_15; for
            // example, 600 − 120 − 30 gives 450 px.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    float w = ((View) holder.name.getParent()).getWidth() - holder.level.getWidth()
                            - getResources().getDimensionPixelSize(R.dimen.dimen_15);
                    holder.name.setMaxWidth((int) w);
                    holder.name.setText(model.getName());
                }
            });
        }

        @Override
        public void onViewClicked(View view, int position, GetAppointDoctorRsp item) {
            if (item != null) {
                DoctorDetailActivity.start(DoctorListActivity.this, item.getId());
            }
        }

       public class ViewHolder implements NoProguard {
            public ImageView image;
            public TextView name;
            public TextView level;
            public TextView adeptAt;
        }
    }

    @Override
    public void onRefresh() {
        // Reloading page 0 replaces every item.
        loadDoctors(0);
    }

    @Override
    public void onLoadMore() {
        // The next page is count / page size in integer division; for example, 40 items gives page
        // 2, and 45 items rounds down to 2 as well.
        loadDoctors(adapter.getCount() / doctorListReq.getPageSize());
    }
}
