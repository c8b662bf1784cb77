/*
 * Lists the user's recharge orders page by page. onCreate connects the ListView to an adapter over
 * an empty list and creates one request object, and loadPage sets that object's page number before
 * sending it. onLoadMore works out the next page from how many rows the adapter already holds. The
 * adapter binds each order's amount, time, payment type and two codes into a row.
 */
package com.talrenix.qianshanjy.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.IotOrderVO;
import com.talrenix.qianshanjy.req.IotOrderListReq;
import com.talrenix.qianshanjy.rsp.IotOrderListRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.ArrayList;
import java.util.List;

import app.request.CachedRequest;

import app.ui.ReflectiveHolderAdapter;

import app.util.AndroidUtils;
import app.util.DateUtils;
import util.StringUtils;

/**
 * 充值记录
 */
public class RechargeHistoryActivity extends BaseActivity implements ListView.LoadMoreListener{
    public ListView listView;
    public IotOrderAdpter orderAdapter;
    public IotOrderListReq orderListReq;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_history_activity);
        listView = (ListView) findViewById(R.id.listview);
        listView.setLoadMoreEnabled(this);
        orderAdapter = new IotOrderAdpter(new ArrayList<IotOrderVO>());
        listView.setAdapter(orderAdapter);
        // One request object serves every page; loadPage only changes its page number.
        orderListReq = new IotOrderListReq(0);
        loadPage(0);
    }

    public final void loadPage(int page) {
        orderListReq.setPageNum(page);
        new CachedRequest<IotOrderListRsp>(this, orderListReq, listView) {
            @Override
            public void handleSuccess(IotOrderListRsp response) {
                super.handleSuccess(response);
                if(AndroidUtils.isNotEmpty(response.getOrders())){
                    // The loading view is hidden only when the page has orders, so an empty page
                    // leaves it showing.
                    getLoadingView().setVisibility(View.GONE);
                }
            }
        }.setNormalPriority();
    }


    @Override
    public void onLoadMore() {
        // Assumes ten orders per page, with pages counted from 0: with 20 rows loaded this asks
        // for page 2, which is the third page.
        loadPage(orderAdapter.getCount() / 10);
    }

    public class IotOrderAdpter extends ReflectiveHolderAdapter<IotOrderAdpter.ViewHolder,IotOrderVO> {

        public IotOrderAdpter(List<IotOrderVO> data) {
            super(data, ViewHolder.class);
        }

        @Override
        public View createView(ViewGroup container) {
            return getLayoutInflater().inflate(R.layout.recharge_history_item,null);
        }

        @Override
        public void bindView(int pos, View convert, ViewHolder h, IotOrderVO o) {
            // The amount label is the text_recharge_account string with the pay amount appended
            // directly after it.
            String money = getString(R.string.text_recharge_account);
            money += o.getPayAmount();
            h.tv_money.setText(StringUtils.sizedText(RechargeHistoryActivity.this,money, 2131099816));

            h.tv_time.setText(DateUtils.formatFullChineseDate(o.getCreatetime()));
            // Type 2 shows the text_zfb label; every other value falls back to text_wx.
            h.tv_recharge_type.setText(o.getPayType() == 2 ? getString(R.string.text_zfb) : getString(R.string.text_wx));
            h.tv_order_code.setText(o.getOrdercode());
            h.tv_code.setText(o.getCode());
        }

        public class ViewHolder implements NoProguard {
            public TextView tv_money,tv_time,tv_recharge_type,tv_order_code,tv_code;
        }


    }
}
