/*
 * Lists the user's mall orders under five filter tabs, ten per page, with pull-to-refresh and
 * load-more. initList renumbers the tab buttons by position and checks the first one. That check
 * calls onCheckedChanged, which maps the tab to an order state in selectedState and loads page 0.
 * Every later load reuses selectedState and the single request object: a refresh, a load-more, a
 * return from another screen or a status change. Row buttons either open a payment page or, after
 * a confirmation dialog, send an order update whose success reloads page 0. bindView chooses the
 * visible button and status label from each order's state, and fillGoodsList rebuilds the goods
 * rows inside each order.
 */
package com.talrenix.qianshanjy.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Order;
import com.talrenix.qianshanjy.model.OrderDetailTVO;
import com.talrenix.qianshanjy.req.GetOrderListReq;
import com.talrenix.qianshanjy.req.UpdateOrderReq;
import com.talrenix.qianshanjy.rsp.GetOrderListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.StoreH5Activity;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.talrenix.qianshanjy.ui.view.MarqueeTextView;
import com.talrenix.qianshanjy.ui.view.PagerIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import app.request.ImageLoader;
import app.ui.ReflectiveHolderAdapter;
import app.util.DateUtils;
import app.util.Logger;
import util.StringUtils;

import ui.fragment.BaseFragment;

public class MallListFragment extends BaseFragment implements ListView.OnLoadMoreListener, ListView.LoadMoreListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Backing list given to the adapter; each successful load points it at that response's list.
     */
    public List<Order> orders = new ArrayList<>();

    public ImageLoader imageLoader;

    public ListAdapter adapter;

    //请求体
    public GetOrderListReq request = new GetOrderListReq(10);

    public ListView listView = null;

    public DecimalFormat priceFormat = new DecimalFormat("0.00");

    public RadioGroup radioGroup;

    public PagerIndicator pagerIndicator;

    //当前筛选的订单状态，null 表示全部
    public Integer selectedState = null;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_mall_order, container, false);
    }

    @Override
    public void initList() {
        super.initList();
        listView = (ListView) findViewById(2131231265);
        listView.setPullRefreshEnabled(this);
        listView.setLoadMoreEnabled(this);
        listView.setEmptyView(findViewById(2131231266));
        listView.setLoadMoreFooter(2131493586, R.drawable.loadingimage);
        listView.setDivider(null);
        // The list and adapter must exist before the first tab is checked below, because that
        // check starts the first load.
        adapter = new ListAdapter(orders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        if (radioGroup != null) {
            int childCount = radioGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Each child's id becomes its index, so the id passed to onCheckedChanged equals
                // the tab position that its switch expects.
                radioGroup.getChildAt(i).setId(i);
            }
            // The listener is attached before the first button is checked, so checking it fires
            // onCheckedChanged with 0 and triggers the first load with no filter.
            radioGroup.setOnCheckedChangeListener(this);
            if (radioGroup != null) {
                RadioButton radio = (RadioButton) radioGroup.getChildAt(0);
                radio.setChecked(true);
            }
        }
        // pagerIndicator is looked up only after that first load has fired, which is why
        // onCheckedChanged tests it for null.
        pagerIndicator = (PagerIndicator) findViewById(R.id.indicator);
        if (pagerIndicator != null) {
            // Five indicator pages, one for each tab case handled in onCheckedChanged.
            pagerIndicator.setPageCount(5);
        }
        pagerIndicator.onPageSelected(0);
    }

    @Override
    public void initViews() {
        super.initViews();
        imageLoader = new ImageLoader(getBaseActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 reloads page 0 with the current filter whatever the result code.
        if (requestCode == 100) {
            loadPage(0, selectedState);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (pagerIndicator != null) {
            // Moves the indicator to tab i with no scroll offset.
            pagerIndicator.onPageScrolled(i, 0, 0);
        }
        // Tab positions do not match state values one to one: tab 3 asks for state 5 and tab 4 for
        // state 3. A position outside 0 to 4 keeps the previous filter, yet the page-0 load below
        // still runs.
        switch (i) {
            case 0:
                //全部
                selectedState = null;
                break;
            case 1:
                //待付款
                selectedState = 1;
                break;
            case 2:
                //未发货
                selectedState = 2;
                break;
            case 3:
                //未收货
                selectedState = 5;
                break;
            case 4:
                //待评价
                selectedState = 3;
                break;
        }
        loadPage(0, selectedState);
    }

    @Override
    public void onRefresh() {
        loadPage(0, selectedState);
    }

    @Override
    public void onLoadMore() {
        // The next page is the number of rows shown divided by the page size; for example, 30 rows
        // with size 10 gives page 3.
        loadPage(adapter.getCount() / request.getPageSize(), selectedState);
    }

    /**
     * state may be null, which onCheckedChanged uses for the all-orders tab.
     */
    public final void loadPage(final int page, Integer state) {
        request.setPageNum(page);
        request.setState(state);
        CachedRequest<GetOrderListRsp> chinsunCachedRequest = new CachedRequest<GetOrderListRsp>(getBaseActivity(), request, listView) {

            @Override
            public void handleError(GetOrderListRsp rsp) {
                super.handleError(rsp);
                // Error 10005 empties the list only while at least one row is showing; other
                // errors keep the rows.
                if (rsp.getErrCode() == 10005 && adapter.getItems().size() >= 1) {
                    //清空数据，展示空试图
                    adapter.clear2();
                }
            }

            @Override
            public void handleSuccess(GetOrderListRsp rsp) {
                super.handleSuccess(rsp);
                orders = rsp.getList();
                // Page 0 replaces all rows, higher pages append, and a negative page changes no
                // rows.
                if (page == 0) {
                    adapter.setItems(rsp.getList());
                } else if (page > 0) {
                    adapter.addItems(rsp.getList());
                }
                // More pages are expected only when a non-null response fills the page: 10 of 10
                // rows keeps load-more on, fewer turns it off.
                listView.setHasMore(rsp.getList() != null && rsp.getList().size() == MallListFragment.this.request.getPageSize());
            }
        };
        chinsunCachedRequest.setNormalPriority();
    }

    /**
     * Binds each Order to a row with its goods, a status label and two buttons, and routes clicks
     * on those buttons and on the row to onViewClicked.
     */
    public class ListAdapter extends ReflectiveHolderAdapter<ListAdapter.ViewHolder, Order> {

        public class ViewHolder implements NoProguard {

            public TextView tvPayMoney;

            public TextView tvPayTitle;

            public TextView tvCreateTime;

            @ReflectiveHolderAdapter.BindClick
            public android.widget.TextView tvButton, tvCancleOrder;

            public LinearLayout layoutGoodsList;

            public MarqueeTextView logistics;

        }

        public ListAdapter(List<Order> items) {
            super(items, ViewHolder.class);
        }

        @Override
        public View createView(ViewGroup parent) {
            return getBaseActivity().getLayoutInflater().inflate(2131362006, parent, false);
        }

        @Override
        public void onHolderCreated(View convertView, ViewHolder holder) {
            super.onHolderCreated(convertView, holder);
        }

        @Override
        public void onViewClicked(View v, final int position, final Order item) {
            Logger.debug("viewId = " + position);
            // The second argument is matched against view ids here. The clicked button's id picks
            // the branch, and any other id falls to the default case.
            switch (position) {
                case R.id.tv_cancle_order:
                    //取消订单
                    BaseDialog dialog = new MessageDialog(getBaseActivity(), getString(R.string.are_you_sure_to_cancel_this_order)) {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                            // Cancelling the order sends state 4 from inside the dialog's onCancel
                            // override.
                            requestOrderUpdate(item.getOrdercode(), 4);
                        }
                    };
                    dialog.addButtons(getString(R.string.cancel), getString(R.string.ok));
                    dialog.show();
                    break;
                case R.id.tv_button:
                    TextView textView = (TextView) v;
                    // The action is chosen from the button's current text, which bindView set from
                    // the order state. The state-1 text opens the payment page at a path built
                    // from the user id and order code.
                    if (textView.getText().toString().equals(getString(2131493657))) {
                        //去支付
                        StoreH5Activity.launchFromFragment(MallListFragment.this, "/web/mall/order/app/" + getBaseActivity().auth.getId() + "/" + item.getOrdercode());
                    } else if (textView.getText().toString().equals(getString(R.string.waiting_money))) {
                        //确认收货
                        dialog = new MessageDialog(getBaseActivity(), getString(R.string.are_you_sure_to_accomplish_this_order)) {
                            @Override
                            public void onCancel() {
                                super.onCancel();
                                // The waiting_money text, visible on state-5 rows, leads here to
                                // confirm receipt, which sends state 3.
                                requestOrderUpdate(item.getOrdercode(), 3);
                            }
                        };
                        dialog.addButtons(getString(R.string.cancel), getString(R.string.ok));
                        dialog.show();

                    } else {
                        // Any other button text opens a close-order dialog that sends state -1.
                        dialog = new MessageDialog(getBaseActivity(), getString(R.string.are_you_sure_to_close_this_order)) {
                            @Override
                            public void onCancel() {
                                super.onCancel();
                                requestOrderUpdate(item.getOrdercode(), -1);
                            }
                        };
                        dialog.addButtons(getString(R.string.cancel), getString(R.string.ok));
                        dialog.show();
                    }
                    break;
                default:
                    // Any other clicked view opens the same order page as the pay action.
                    StoreH5Activity.launchFromFragment(MallListFragment.this, "/web/mall/order/app/" + getBaseActivity().auth.getId() + "/" + item.getOrdercode());
            }
        }

        @Override
        public void bindView(int position, View convertView, ViewHolder holder, final Order item) {
            // Goods are rebuilt first for the order now bound to this row.
            fillGoodsList(holder.layoutGoodsList, item.getDetails());
            holder.tvPayTitle.setText(getString(R.string.total_pay));
            holder.tvPayMoney.setText(StringUtils.sizedText(getBaseActivity(), getString(R.string.money_flag) + " " + priceFormat.format(item.getPayAmount()), 2131099811));
            if (item.getCreatetime() != null) {
                holder.tvCreateTime.setText(DateUtils.formatDateTime(item.getCreatetime()));
            }
            // Per state: 1 shows the pay button; 2 waits for shipping with no button; 5 shows the
            // receipt button; 3 (received) and 4 (completed) show no button. Other states hide
            // both buttons and blank the label. The cancel button stays hidden in every branch.
            if (item.getState() == 1) {
                holder.tvButton.setText(2131493657);
                holder.tvButton.setVisibility(View.VISIBLE);
                holder.tvCancleOrder.setText(getString(R.string.cancle_order2));//取消订单
                holder.tvCancleOrder.setVisibility(View.GONE);
                holder.logistics.setText(getString(R.string.waiting_for_pay));
                holder.logistics.setTextColor(getResources().getColor(2131034248));
            } else if (item.getState() == 2) {
                holder.tvButton.setText(R.string.waiting_money);//待收货
                holder.tvButton.setVisibility(View.GONE);
                holder.tvCancleOrder.setVisibility(View.GONE);
                holder.logistics.setText(getString(R.string.waiting_for_send));
                holder.logistics.setTextColor(getResources().getColor(2131034248));
            } else if (item.getState() == 5) {
                holder.tvButton.setText(R.string.waiting_money);//待收货
                holder.tvButton.setVisibility(View.VISIBLE);
                holder.tvCancleOrder.setVisibility(View.GONE);
                holder.logistics.setText(getString(R.string.Be_deliverd));
                holder.logistics.setTextColor(getResources().getColor(2131034248));
            } else if (item.getState() == 3) {
                holder.tvButton.setText(R.string.waiting_sure);//确定收货
                holder.tvCancleOrder.setVisibility(View.GONE);
                holder.tvButton.setVisibility(View.GONE);
                holder.logistics.setText(getString(R.string.Received));//已收货
                holder.logistics.setTextColor(getResources().getColor(2131034248));
            } else if (item.getState() == 4) {
                holder.tvButton.setText(R.string.waiting_sure);//确定收货
                holder.tvButton.setVisibility(View.GONE);
                holder.tvCancleOrder.setVisibility(View.GONE);
                holder.logistics.setText(getString(R.string.have_accomplish));//已完成
                holder.logistics.setTextColor(getResources().getColor(2131034248));
            } else {
                holder.tvButton.setVisibility(View.GONE);
                holder.tvCancleOrder.setVisibility(View.GONE);
                holder.logistics.setText("");
            }
        }

        /**
         * 订单状态更新
         *
         * @param state 要更新成的订单状态
         */
        public final void requestOrderUpdate(String orderCode, final int state) {
            // Sends the new state for one order; the error handler adds nothing beyond the base
            // handling.
            UpdateOrderReq req = new UpdateOrderReq(orderCode, state);
            CachedRequest<Rsp> chinsunCachedRequest = new CachedRequest<Rsp>(getBaseActivity(), req, getActivityPresenter()) {
                @Override
                public void handleError(Rsp rsp) {
                    super.handleError(rsp);
                }

                @Override
                public void handleSuccess(Rsp rsp) {
                    super.handleSuccess(rsp);
                    // After a successful update the list restarts from page 0 with the tab's filter.
                    loadPage(0, selectedState);
                }
            };
            chinsunCachedRequest.setNormalPriority();
        }

        public final void fillGoodsList(LinearLayout layout, List<OrderDetailTVO> details) {
            // A recycled row still holds the previous order's goods views, so they are removed
            // before one item_store_goods view is inflated per detail.
            if (layout.getChildCount() != 0) {
                layout.removeAllViews();
            }
            // Each detail shows its quantity after an x and its price with two decimals; for
            // example, num 2 and price 19.9 give x2 and 19.90.
            for (int i = 0; i < details.size(); i++) {
                View v = getBaseActivity().getLayoutInflater().inflate(R.layout.item_store_goods, layout, false);
                layout.addView(v);
                imageLoader.displayImage((ImageView) v.findViewById(R.id.iv_store_goods_pic)
                        , details.get(i).getSpecPic());
                ((TextView) v.findViewById(R.id.goods_num_tv)).setText("x" + details.get(i).getNum());
                ((TextView) v.findViewById(R.id.goods_money_tv)).setText(getString(R.string.money_flag) + " " + priceFormat.format(details.get(i).getPrice()));
                ((TextView) v.findViewById(R.id.goods_name_tv)).setText(details.get(i).getName());
                ((TextView) v.findViewById(R.id.tv_specname)).setText(details.get(i).getSpec());
            }
        }
    }
}
