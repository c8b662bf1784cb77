/*
 * Shows the user's appointment orders in a list with pull-to-refresh and load-more, ten per page.
 * initList wires the list and adapter, initViews creates the image loader, and bindListeners
 * starts the first load, so the list and adapter exist before any response arrives. Every load
 * goes through loadPage, which reuses one request object and changes only its page number. On
 * success, page 0 replaces the rows and later pages append to them. Tapping a row opens the
 * account-closing screen for that order with request code 101, and a successful return reloads
 * from page 0.
 */
package com.talrenix.qianshanjy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.AppointOrdesVO;
import com.talrenix.qianshanjy.req.GetAppointmentOrderListReq;
import com.talrenix.qianshanjy.rsp.GetAppointmentOrderListRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.CloseAccountActivity;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.talrenix.qianshanjy.ui.view.MarqueeTextView;

import app.request.CachedRequest;
import app.request.ImageLoader;
import app.ui.ReflectiveHolderAdapter;
import app.util.DateUtils;
import util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import ui.fragment.BaseFragment;

public class AppointmentListFragment extends BaseFragment implements ListView.OnLoadMoreListener, ListView.LoadMoreListener {

    /**
     * 最近加载的预约订单
     */
    public List<AppointOrdesVO> appointOrders = new ArrayList<>();

    public ImageLoader imageLoader;

    //请求体
    public GetAppointmentOrderListReq request = new GetAppointmentOrderListReq(10);

    public ListView listView = null;

    public AppointmentListAdapter adapter;

    /**
     * Formats amounts with exactly two decimals, so 12.5 shows as 12.50 and 3 shows as 3.00.
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.00");

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_appoint_schedule, container, false);
    }

    @Override
    public void initList() {
        super.initList();
        listView = (ListView) findViewById(2131230764);
        // Both the pull-to-refresh and the load-more callbacks come back to this fragment as
        // onRefresh and onLoadMore.
        listView.setPullRefreshEnabled(this);
        listView.setEmptyView(findViewById(2131230765));
        listView.setLoadMoreFooter(2131493561, R.drawable.loadingimage);
        listView.setLoadMoreEnabled(this);
        // The adapter is created over the list object that appointOrders refers to at this point,
        // and it also serves as the row click listener below.
        adapter = new AppointmentListAdapter(appointOrders);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(adapter);
    }

    @Override
    public void initViews() {
        super.initViews();
        imageLoader = new ImageLoader(getBaseActivity());
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // The first load runs here, after initList has created the listView and adapter that the
        // response handlers use.
        loadPage(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code passed to CloseAccountActivity in onViewClicked; only a
        // RESULT_OK return reloads, so backing out leaves the list as it was.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                loadPage(0);
            }
        }
    }

    /**
     * page is final because the anonymous handlers read it to choose between replacing and
     * appending rows.
     */
    public final void loadPage(final int page) {
        request.setPageNum(page);
        CachedRequest<GetAppointmentOrderListRsp> cachedRequest = new CachedRequest<GetAppointmentOrderListRsp>(getBaseActivity(), request, listView) {

            @Override
            public void handleError(GetAppointmentOrderListRsp rsp) {
                super.handleError(rsp);
                // Clears the rows only for error code 10005 when the last loaded list held exactly
                // one entry; any other error leaves the rows shown.
                if (rsp.getErrCode() == 10005 && appointOrders != null && appointOrders.size() == 1) {
                    adapter.clear2();
                }
            }

            @Override
            public void handleSuccess(GetAppointmentOrderListRsp rsp) {
                super.handleSuccess(rsp);
                // From here on the field refers to this response's list, not the adapter's
                // original one.
                appointOrders = rsp.getList();
                // Page 0 replaces every row, as on the first load, a refresh or a return from the
                // order screen; higher pages append; a negative page changes no rows.
                if (page == 0) {
                    adapter.setItems(rsp.getList());
                } else if (page > 0) {
                    adapter.addItems(rsp.getList());
                }
                // A full page means more may follow: with page size 10, a response of 10 rows
                // keeps load-more on, while 7 rows or a null list turns it off.
                listView.setHasMore(rsp.getList() != null && rsp.getList().size() == AppointmentListFragment.this.request.getPageSize());
            }
        };
        cachedRequest.setNormalPriority();
    }

    @Override
    public void onRefresh() {
        loadPage(0);
    }

    @Override
    public void onLoadMore() {
        // The next page index comes from the rows already shown: 20 rows / 10 gives page 2, and 25
        // rows also gives 2 by integer division.
        loadPage(adapter.getCount() / 10);
    }

    /**
     * Binds each AppointOrdesVO to a row inflated from item_appointment_list and opens the order
     * screen when a row is tapped; the holder class is handed to the base adapter's constructor.
     */
    public class AppointmentListAdapter extends ReflectiveHolderAdapter<AppointmentListAdapter.AppointViewHolder, AppointOrdesVO> {

        public class AppointViewHolder implements NoProguard {

            public TextView tvType;

            public TextView tvDocName;

            public TextView tvDocLevel;

            public TextView tvCreateTime;

            public ImageView ivDocIcon;

            public TextView tvAppointTime;

            public TextView tvMoney;

            public TextView tvPayMoney;

            public MarqueeTextView logistics;

            public TextView tvButton;
        }

        public AppointmentListAdapter(List<AppointOrdesVO> items) {
            super(items, AppointViewHolder.class);
        }

        @Override
        public View createView(ViewGroup parent) {
            return getBaseActivity().getLayoutInflater().inflate(R.layout.item_appointment_list, parent, false);
        }

        @Override
        public void onHolderCreated(View convertView, AppointViewHolder holder) {
            super.onHolderCreated(convertView, holder);
        }

        @Override
        public void onViewClicked(View v, int position, AppointOrdesVO item) {
            // Opens the order with false as the last flag and request code 101, which
            // onActivityResult checks before reloading.
            CloseAccountActivity.startForResult(101, AppointmentListFragment.this, item.getOrderId(), false);
        }

        @Override
        public void bindView(int position, View convertView, AppointViewHolder holder, AppointOrdesVO item) {
            imageLoader.displayImage(holder.ivDocIcon, item.getIconUrl());
            // Type 1 shows first_appointment; every other value, including 0, shows reappoint.
            if (item.getAppointmentType() == 1) {
                holder.tvType.setText(getString(R.string.first_appointment));
            } else {
                holder.tvType.setText(getString(R.string.reappoint));
            }
            // Status label by state: 0 and 1 waiting for payment, 2 waiting for the visit, 3 and 4
            // waiting for refund, 5 refunded; any other state gets empty text.
            if (item.getState() == 1 || item.getState() == 0) {
                holder.logistics.setTextColor(getResources().getColor(2131034271));
                holder.logistics.setText(getString(R.string.waiting_for_pay));//待支付
            } else if (item.getState() == 2) {
                holder.logistics.setTextColor(getResources().getColor(2131034248));
                holder.logistics.setText(getString(R.string.waiting_now));//待就诊
            } else if (item.getState() == 3 || item.getState() == 4) {
                holder.logistics.setTextColor(getResources().getColor(R.color.flaw));
                holder.logistics.setText(getString(R.string.waiting_refund));//待退款
            } else if (item.getState() == 5) {
                holder.logistics.setTextColor(getResources().getColor(2131034248));
                holder.logistics.setText(getString(R.string.Be_refunded));//已退款
            } else {
                holder.logistics.setText("");
            }

            // The action button appears only for the same unpaid states, 0 and 1.
            if (item.getState() == 1 || item.getState() == 0) {
                holder.tvButton.setVisibility(View.VISIBLE);
            } else {
                holder.tvButton.setVisibility(View.GONE);
            }
            holder.tvCreateTime.setText(item.getCreatetime() != null ? DateUtils.formatDateTime(item.getCreatetime()) : "");
            holder.tvDocName.setText(StringUtils.isNotEmpty(item.getDoctorName()) ? item.getDoctorName() : "");
            holder.tvDocLevel.setText(StringUtils.isNotEmpty(item.getLevel()) ? item.getLevel() : "");
            // The date and the start time are each left blank when null, so a missing date still
            // prints the label, a space and the time.
            holder.tvAppointTime.setText(getString(R.string.appoint_time) + (item.getAppointmentDate() != null ? DateUtils.formatDate(item.getAppointmentDate()) : "") + " " + (item.getStartTime() != null ? DateUtils.formatTime(item.getStartTime()) : ""));
            // Both money fields show the pay amount. For example, 45 gives the money sign, a space
            // and 45.00. The second field passes that text through StringUtils.sizedText with a
            // size resource.
            holder.tvMoney.setText(getString(R.string.total_count_money, getString(R.string.money_flag) + " " + priceFormat.format(item.getPayAmount())));
            holder.tvPayMoney.setText(StringUtils.sizedText(getBaseActivity(), getString(R.string.money_flag) + " " + priceFormat.format(item.getPayAmount()), 2131099811));
        }

    }
}
