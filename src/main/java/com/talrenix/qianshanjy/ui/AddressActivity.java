/*
 * Lists the user's saved addresses and returns the tapped one as JSON to the calling screen.
 * GetAddrListReq is sent through a CachedRequest on every onResume, on pull-to-refresh, and after
 * a RESULT_OK from the add or manage screens. ListAdapter renders the addresses, and its click
 * handler sets the result and finishes.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.request.CachedRequest;
import app.ui.ReflectiveHolderAdapter;
import util.JsonUtils;
import app.util.Logger;
import util.StringUtils;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Address;
import com.talrenix.qianshanjy.req.GetAddrListReq;
import com.talrenix.qianshanjy.rsp.GetAddrListRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements ListView.OnLoadMoreListener {
    public List<Address> addresses = new ArrayList<>();
    public ListView listView = null;
    public ListAdapter listAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAddresses();
    }

    public final void loadAddresses() {
        final GetAddrListReq req = new GetAddrListReq();
        // The request is given listView along with the activity. The success result replaces the
        // adapter's items.
        CachedRequest cachedRequest = new CachedRequest<GetAddrListRsp>(this, req, listView) {
            @Override
            public void handleError(GetAddrListRsp data) {
                super.handleError(data);
                // Only error code 10005 empties the displayed list; other errors leave the
                // previous items in place.
                if (data.getErrCode() == 10005) {
                    listAdapter.setItems(new ArrayList<Address>());
                }
            }

            @Override
            public void handleSuccess(GetAddrListRsp data) {
                super.handleSuccess(data);
                listAdapter.setItems(data.getList());
            }
        };
        cachedRequest.setNormalPriority();
    }

    public final void initViews() {
        listView = (ListView) findViewById(R.id.address_list_view);
        // Registers this activity as the pull-refresh listener, so a pull lands in onRefresh and
        // reloads the list.
        listView.setPullRefreshEnabled(this);
        listAdapter = new ListAdapter(addresses);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(listAdapter);
    }

    @Override
    public void onRefresh() {
        loadAddresses();
    }

    /**
     * The empty body replaces the base implementation, so a back click in the title bar does
     * nothing here.
     */
    @Override
    public void onBackClicked() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so an OK result from either the add screen (1) or the
        // manage screen (2) reloads the list.
        if (resultCode == RESULT_OK) {
            loadAddresses();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_address_btn:
                Intent intent = new Intent(this, AddressEditActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.manage_layout:
                startActivityForResult(new Intent(this, AddressEditListActivity.class), 2);
                break;
        }
    }

    public class ListAdapter extends ReflectiveHolderAdapter<ListAdapter.ViewHolder, Address> {

        public ListAdapter(List<Address> source) {
            super(source, ViewHolder.class);
        }

        @Override
        public View createView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.address_item_list, parent, false);
        }

        @Override
        public void onHolderCreated(View target, ViewHolder viewHolder) {
            super.onHolderCreated(target, viewHolder);
        }

        @Override
        public void bindView(int i, View view, ViewHolder viewHolder, Address address) {
            viewHolder.tvName.setText(address.getLinkName());
            viewHolder.tvPhone.setText(address.getLinkTel());
            // The full address joins province, city, area and street with no separators, and it is
            // set only when a province is present.
            if (StringUtils.isNotEmpty(address.getProvince())) {
                viewHolder.tvAddr.setText(address.getProvince() + address.getCity() + address.getArea() + address.getAddress());
            }
        }

        @Override
        public void onViewClicked(View view, final int viewId, Address item) {
            Logger.log("viewId = " + viewId);
            view.findViewById(R.id.item_main_layout).setBackgroundResource(R.drawable.item_list_bf);
            Intent intent = new Intent();
            intent.putExtra("data", JsonUtils.toJson(item));
            setResult(RESULT_OK, intent);
            finish();
        }

        public class ViewHolder implements NoProguard {
            public TextView tvName;
            public TextView tvPhone;
            public TextView tvAddr;
        }
    }
}
