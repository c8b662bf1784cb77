/*
 * Shows the user's inspection reports as a paged list of groups, each with a grid of report
 * thumbnails. queryRequest holds the page number, page size and type filter, and every load goes
 * through loadReports with a page index. Refresh, load-more, filter changes, a successful add
 * (request 57, result 1001) and deletes all reload through it. Tapping a thumbnail opens the
 * group's images in CoolDetailImageActivity. A long press asks for confirmation, then deleteReport
 * removes the image and either updates the group in place or reloads from the page that held the
 * group.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.InspectReportType;
import com.talrenix.qianshanjy.model.UserInspectGroupVO;
import com.talrenix.qianshanjy.req.DeleteInsectreportReq;
import com.talrenix.qianshanjy.req.QueryUserInspectReportReq;
import com.talrenix.qianshanjy.rsp.QueryUserInspectReportRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.dialog.SelectorWindow;
import com.talrenix.qianshanjy.ui.view.DrawableTextView;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.talrenix.qianshanjy.ui.view.UnScrollGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import app.request.ImageLoader;
import app.ui.ReflectiveHolderAdapter;
import app.util.DisplayUtils;

/**
 * 我的检查结果主页
 */

public class CheckReportActivity extends BaseActivity implements ListView.OnLoadMoreListener, ListView.LoadMoreListener {
    public ListView listView;
    public ReportlListAdapter adapter;
    public LinearLayout filterButton;//类型选择区域
    public DrawableTextView filterText;//选择 比如血检心电图
    public ImageLoader imageLoader;//下载图片用

    /**
     * Built on the first tap of the filter area and reused after that, so its entries and height
     * are fixed at that time.
     */
    public SelectorWindow typeSelector = null;
    public QueryUserInspectReportReq queryRequest = new QueryUserInspectReportReq();//请求用的
    /**
     * Filled from R.array.inspect_type_names; a report type string n matches entry n-1 here,
     * because "All" is inserted before these entries in the selector.
     */
    public List<String> reportTypeNames = null;//类型选择标题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_report);
        imageLoader = new ImageLoader(this);
        initViews();
        initRequest();
        // The first load asks for page 0 with no type filter, because reportType is not set before
        // this call.
        loadReports(0);
    }

    public final void initRequest() {
        reportTypeNames = Arrays.asList(getResources().getStringArray(R.array.inspect_type_names));
        // Five groups per page; onLoadMore and deleteReport compute page numbers from this size.
        queryRequest.setPageSize(5);
    }

    public final void initViews() {
        getTitleBar().setRightButton(R.string.txt_add, false, this);
        listView = (ListView) findViewById(R.id.listViewHelper);
        listView.setEmptyHint(R.string.str_no_data, R.drawable.repair_nodata);
        listView.setLoadMoreEnabled(this);
        adapter = new ReportlListAdapter(new ArrayList<UserInspectGroupVO>());
        listView.setAdapter(adapter);

        filterButton = (LinearLayout) findViewById(R.id.layoutTypeSelector);
        filterButton.setOnClickListener(this);
        filterText = (DrawableTextView) findViewById(R.id.tvTypeSelector);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            // The title bar's right button is matched by its string resource id, which
            // setRightButton was given in initViews.
            case R.string.txt_add:// 标题栏右侧按钮
                // Request code 57 is matched in onActivityResult to reload after a report is
                // added.
                startActivityForResult(new Intent(this, AddCheckReportActivity.class), 57);
                break;
            case R.id.layoutTypeSelector:
                showTypeSelector(filterButton);
                break;
            default:
                break;
        }
    }

    /**
     * 弹出选自选框
     * @param v
     */
    public final void showTypeSelector(View v) {
        filterText.setTextColor(getResources().getColor(R.color.helper_theme_green));
        filterText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up), null);
        if (typeSelector == null) {

            final List<String> typeNames = new ArrayList<String>();
            typeNames.addAll(reportTypeNames);
            typeNames.add(0, getString(R.string.txt_all));
            // The popup height is the list height minus 44dp per entry, clamped to 0: for example,
            // 5 types plus "All" is 6 entries, so 264dp is subtracted.
            typeSelector = new SelectorWindow(this, typeNames, listView.getHeight() - DisplayUtils.dp2px(this, typeNames.size() * 44) > 0 ? listView.getHeight() - DisplayUtils.dp2px(this, typeNames.size() * 44) : 0) {
                @Override
                public void onItemSelected(int index, String value) {
                    // Clears the list before loading, so results for the new filter don't mix with
                    // groups of the old one.
                    CheckReportActivity.this.adapter.setItems(new ArrayList<UserInspectGroupVO>());
                    // Index 0 is "All", so the filter is removed; index n sends type n as a
                    // string.
                    if (index == 0) {
                        queryRequest.setReportType(null);
                    } else {
                        queryRequest.setReportType(String.valueOf(index));
                    }
                    loadReports(0);
                    filterText.setText(typeNames.get(index));
                }
            };
        }
        // The dismiss listener is set on every show, and it returns the label to its closed color
        // and down arrow.
        typeSelector.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterText.setTextColor(getResources().getColor(R.color.helper_dark_slate_grey));
                filterText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down), null);
            }
        });
        typeSelector.showBelow(v);
    }

    @Override
    public void onRefresh() {
        loadReports(0);
    }

    @Override
    public void onLoadMore() {
        // The next page index is the number of loaded groups divided by the page size: for
        // example, 10 groups with a page size of 5 loads page 2.
        loadReports(adapter.getCount() / queryRequest.getPageSize());
    }

    /**
     * 加载检查报告列表数据
     * @param pageNum
     */
    public final void loadReports(int pageNum) {
        queryRequest.setPageNum(pageNum);
        // The flag is true only for page 0 with no type filter; filtered queries and later pages
        // pass false to CachedRequest.
        boolean reload = false;
        if (queryRequest.getReportType() == null) {
            reload = queryRequest.getPageNum() == 0;
        }
        new CachedRequest<QueryUserInspectReportRsp>(this, queryRequest, reload, listView) {
            @Override
            public void handleError(QueryUserInspectReportRsp rsp) {
                super.handleError(rsp);
                // Each callback runs after the base handling, then hides the loading view when the
                // adapter has groups and shows it when it has none.
                if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
                    CheckReportActivity.this.getLoadingView().setVisibility(View.GONE);
                } else {
                    CheckReportActivity.this.getLoadingView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void notifyCachedResult(QueryUserInspectReportRsp cache) {
                super.notifyCachedResult(QueryUserInspectReportRsp.fillSubListOfHelperListItem(cache));
                if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
                    CheckReportActivity.this.getLoadingView().setVisibility(View.GONE);
                } else {
                    CheckReportActivity.this.getLoadingView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void handleSuccess(QueryUserInspectReportRsp response) {
                super.handleSuccess(QueryUserInspectReportRsp.fillSubListOfHelperListItem(response));
                if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
                    CheckReportActivity.this.getLoadingView().setVisibility(View.GONE);
                } else {
                    CheckReportActivity.this.getLoadingView().setVisibility(View.VISIBLE);
                }
            }
        }.setNormalPriority();
    }

    public class ReportlListAdapter extends ReflectiveHolderAdapter<ReportlListAdapter.ViewHolder, UserInspectGroupVO> {

        public ReportlListAdapter(List<UserInspectGroupVO> items) {
            super(items, ViewHolder.class);
        }

        @Override
        public void onHolderCreated(View convertView, ViewHolder viewHolder) {
            super.onHolderCreated(convertView, viewHolder);
        }

        @Override
        public void bindView(int position, View convertView, ViewHolder holder, UserInspectGroupVO item) {
            // Each group row shows its title and gets a fresh SubReportAdapter for its images,
            // bound to this row's position.
            holder.tvItemTitle.setText(item.getReportData());
            holder.ugv.setAdapter(new SubReportAdapter(position, item.getSubList()));
        }

        @Override
        public View createView(ViewGroup parent) {
            return CheckReportActivity.this.getLayoutInflater().inflate(R.layout.item_inspect_report, parent, false);
        }

        @Override
        public void onViewClicked(View view, int position, UserInspectGroupVO item) {
            super.onViewClicked(view, position, item);
        }

        public class ViewHolder implements NoProguard {
            public TextView tvItemTitle;
            public UnScrollGridView ugv;// 图片网格
        }
    }

    public class SubReportAdapter extends BaseAdapter {

        public SubReportAdapter(int groupPosition, List<InspectReportType> subList) {
            this.groupPosition = groupPosition;
            this.subList = subList;
        }

        /**
         * Stored on every thumbnail as a tag, so click handlers can find the group again from the
         * view.
         */
        public int groupPosition;
        public List<InspectReportType> subList;

        @Override
        public int getCount() {
            return subList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            int type = 0;
            // Reading the tag as an Integer throws for a holder tag or a null convertView; the
            // exception is swallowed and type stays 0.
            try {
                type = (Integer) convertView.getTag();
            } catch (Exception e) {
            }
            // A new row is inflated when there is nothing to reuse, or when the tag reads as 1;
            // otherwise the stored holder is reused.
            if (convertView == null || type == 1) {
                holder = new ItemHolder();
                convertView = CheckReportActivity.this.getLayoutInflater().inflate(R.layout.inspect_report_image_item, parent, false);
                holder.thumb = (ImageView) convertView.findViewById(R.id.ivImage);//小图
                holder.titleText = (TextView) convertView.findViewById(R.id.tvTitle);//标题
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // The untagged slot holds the grid itself, which ItemClickListener reads to find
            // sibling thumbnails for the viewer.
            holder.thumb.setTag(parent);
            holder.thumb.setTag(R.id.imageViewSubPositon, position);
            holder.thumb.setTag(R.id.imageViewPositon, groupPosition);
            // New listeners are set on every bind, and they read the position tags set just above
            // instead of capturing the position.
            holder.thumb.setOnClickListener(new ItemClickListener());
            holder.thumb.setOnLongClickListener(new ItemLongClickListener());
            imageLoader.displayImage(holder.thumb, subList.get(position).getMedicalExamination().getThumbnail());
            holder.titleText.setText(InspectReportType.getReportTypeName(subList.get(position).getReportType(), reportTypeNames));
            return convertView;
        }

        public class ItemHolder {
            public ImageView thumb;
            public TextView titleText;
        }
    }

    public class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int statusLayoutPostion = (Integer) v.getTag(R.id.imageViewPositon);
            // The group index is checked against the current list, since the list may have been
            // reset after this view was bound.
            if (statusLayoutPostion >= adapter.getItems().size()) {
                return;
            }
            int imagePositon = (Integer) v.getTag(R.id.imageViewSubPositon);
            UserInspectGroupVO userInspecGroupVO = adapter.getItems().get(statusLayoutPostion);
            if (imagePositon > userInspecGroupVO.getSubList().size()) {
                return;
            }
            // A group with a single image opens in single-image mode, using that image's URL and
            // the tapped thumbnail.
            if (userInspecGroupVO.getSubList().size() == 1) {
                CoolDetailImageActivity.launchSingle(CheckReportActivity.this, userInspecGroupVO.getSubList().get(0).getMedicalExamination().getUrl(), findThumbnail(v));
                return;
            }

            ArrayList<String> urlList = new ArrayList<String>();
            for (InspectReportType medicalExamination : userInspecGroupVO.getSubList()) {
                urlList.add(medicalExamination.getMedicalExamination().getUrl());
            }

            GridView gridView = (GridView) v.getTag();
            View thumb1 = findThumbnail(v);

            // Besides the tapped thumbnail, the viewer gets the thumbnail of grid child 1 and of
            // child 3, or child 0 when the grid has no fourth child.
            View[] thumbs = new View[2];
            thumbs[0] = findThumbnail(gridView.getChildAt(1));

            View last;
            if (gridView.getChildAt(3) == null) {
                last = gridView.getChildAt(0);
            } else {
                last = gridView.getChildAt(3);
            }

            thumbs[1] = findThumbnail(last);

            CoolDetailImageActivity.launchWithViews(CheckReportActivity.this, urlList, thumb1, thumbs[0], thumbs[1], 3, 0, imagePositon);
        }
    }

    public class ItemLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(final View v) {
            int statusLayoutPostion = (Integer) v.getTag(R.id.imageViewPositon);
            if (statusLayoutPostion >= adapter.getItems().size()) {
                return true;
            }
            final int imagePositon = (Integer) v.getTag(R.id.imageViewSubPositon);
            final UserInspectGroupVO userInspecGroupVO = adapter.getItems().get(statusLayoutPostion);

            // The report id comes from the tapped image and is kept for the delete request after
            // the user confirms.
            final int reporeId = userInspecGroupVO.getSubList().get(imagePositon).getId();//报告id 用于删除
            showDeleteConfirm(reporeId, imagePositon, statusLayoutPostion);

            // Returning true consumes the long press, so the click listener does not also open the
            // viewer.
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add reply (57, 1001) resets the filter to "All" and reloads from page
        // 0.
        if (requestCode == 57 && resultCode == 1001) {
            filterText.setText(R.string.txt_all);
            queryRequest.setReportType(null);
            loadReports(0);
        }
    }

    /**
     * 删除检查报告图片
     * @param reprotId 报告id
     * @param imagePositon 子图序号
     * @param statusLayoutPostion 子图所在分组的序号
     */
    public final void deleteReport(final int reprotId, final int imagePositon, final int statusLayoutPostion) {
        DeleteInsectreportReq deleteInsectReq = new DeleteInsectreportReq(reprotId);
        new CachedRequest<Rsp>(this, deleteInsectReq, getLoadingDialog()) {
            @Override
            public void handleError(Rsp recording) {
                super.handleError(recording);
            }

            @Override
            public void handleSuccess(Rsp recording) {
                super.handleSuccess(recording);
                // Positions are checked again because the list may have changed while the delete
                // request was running.
                if (statusLayoutPostion >= adapter.getItems().size()) {
                    return;
                }
                UserInspectGroupVO userInspecGroupVO = adapter.getItems().get(statusLayoutPostion);
                if (imagePositon >= userInspecGroupVO.getSubList().size()) {
                    return;
                }
                // Deleting a group's last image removes the group, so the list is reloaded from
                // the page that held it: with a page size of 5 and group 7, startPage is 5, the
                // first 5 groups are kept and page 1 is loaded again.
                if (userInspecGroupVO.getSubList().size() == 1) {
                    int startPage = queryRequest.getPageSize() * (statusLayoutPostion / queryRequest.getPageSize());
                    if (startPage == 0) {
                        adapter.setItems(new ArrayList<UserInspectGroupVO>());
                        loadReports(0);
                    } else {
                        // If startPage is not below the loaded count, the code falls back to
                        // clearing and reloading from page 0.
                        if (startPage < adapter.getItems().size()) {
                            adapter.setItems(adapter.getItems().subList(0, startPage));
                            loadReports(startPage / queryRequest.getPageSize());
                        } else {
                            adapter.setItems(new ArrayList<UserInspectGroupVO>());
                            loadReports(0);
                        }
                    }
                } else {
                    // When other images remain, only this image is removed and the list is
                    // redrawn, without a request.
                    userInspecGroupVO.getSubList().remove(imagePositon);
                    adapter.refresh();
                }
            }
        }.setNormalPriority();
    }

    /**
     * 在条目布局中查找缩略图
     * @param root
     * @return
     */
    public final View findThumbnail(View root) {
        return root.findViewById(R.id.ivImage);
    }

    /**
     * 长按图片  弹出删除对话框
     * @param statusLayoutPostion
     * @param imagePositon
     * @param reporeId
     */
    public void showDeleteConfirm(final int reporeId, final int imagePositon, final int statusLayoutPostion) {
        BaseDialog messageDialog = new MessageDialog(this, getString(R.string.delete_check_report_tip)) {
            @Override
            public void onConfirm() {
                super.onConfirm();
                // The delete request is sent only from the dialog's confirm button.
                deleteReport(reporeId, imagePositon, statusLayoutPostion);
            }
        };
        messageDialog.addButtons(getString(R.string.confirm), getString(R.string.cancel));
        messageDialog.show();
    }

}
