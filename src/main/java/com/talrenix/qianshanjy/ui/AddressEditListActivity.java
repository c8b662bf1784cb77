/*
 * Shows the user's address list, either to pick an address for the caller or to open one for
 * editing, as chosen by the from_key extra. loadAddresses fetches the list in onCreate, on
 * pull-to-refresh, and after AddressEditActivity returns RESULT_OK or the delete code; the adapter
 * then redraws from the new items. selectedId marks the selected row and falls back to the first
 * item when the remembered id is no longer listed. On leaving, finishWithResult reports RESULT_OK
 * only if the list changed, together with the selected address as JSON.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Address;
import com.talrenix.qianshanjy.req.GetAddrListReq;
import com.talrenix.qianshanjy.rsp.GetAddrListRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.ArrayList;
import java.util.List;

import app.request.CachedRequest;

import app.ui.ReflectiveHolderAdapter;

import util.JsonUtils;
import app.util.Logger;
import util.StringUtils;

public class AddressEditListActivity extends BaseActivity implements ListView.OnLoadMoreListener {

    /**
     * Request codes for starting AddressEditActivity; onActivityResult does not tell them apart
     * and acts on the result code alone.
     */
    private static final int REQUEST_ADDRESS_ADD = 1;
    private static final int REQUEST_ADDRESS_EDIT = 2;

    /** 来源类型：选择地址 */
    private static final int FROM_TYPE_SELECT = 1;
    /** 来源类型：修改地址 */
    private static final int FROM_TYPE_EDIT = 2;

    private ListAdapter adapter;
    /**
     * Initial list handed to the adapter in initData; later loads replace the adapter's items
     * through setItems.
     */
    private List<Address> addresses = new ArrayList<Address>();
    /** 选中的地址id */
    private int selectedId;
    /** 从哪个地方启动的 */
    private int from;

    /** 地址列表 */
    private ListView listView = null;

    /** 数据是否发生过变化 */
    private boolean changed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);

        loadAddresses();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();

        listView = (ListView) findViewById(R.id.alis_lv_address);
        listView.setPullRefreshEnabled(this);
        adapter = new ListAdapter(addresses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        Intent i = getIntent();
        if (i != null) {
            // With no id extra selectedId is 0, and with no from extra the screen acts as a
            // picker.
            selectedId = i.getIntExtra("id_key", 0);
            from = i.getIntExtra("from_key", FROM_TYPE_SELECT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from add or edit and 110011, set by AddressEditActivity after a delete, both
        // mark the list changed and reload it; any other code leaves the list as it is.
        if (resultCode == RESULT_OK) {
            changed = true;
            loadAddresses();
        } else if (resultCode == 110011) {
            changed = true;
            loadAddresses();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_ib:
                finishWithResult();
                break;
            case R.id.top_right_tv:
                // Starting the editor with no data extra puts it in add mode.
                startActivityForResult(new Intent(this, AddressEditActivity.class), REQUEST_ADDRESS_ADD);
                break;
            case R.id.top_right_iv:
                onBackClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadAddresses();
    }

    @Override
    public void onBackClicked() {
    }

    private void loadAddresses() {
        GetAddrListReq req = new GetAddrListReq();
        new CachedRequest<GetAddrListRsp>(this, req, listView) {

            @Override
            public void handleError(GetAddrListRsp errorRsp) {
                super.handleError(errorRsp);
                // Error code 10005 clears the shown list; other errors keep the previous items.
                if (errorRsp.getErrCode() == 10005) {
                    adapter.setItems(new ArrayList<Address>());
                }
            }

            @Override
            public void handleSuccess(GetAddrListRsp rsp) {
                super.handleSuccess(rsp);
                List<Address> items = rsp.getList();
                // Keeps the current selection if its id is still listed; otherwise the first
                // item's id becomes selected. Example: a selectedId of 0 from a missing extra
                // becomes the first address's id.
                Address selected = findAddressById(items, selectedId);
                if (selected == null) {
                    selectedId = items.get(0).getId();
                }
                adapter.setItems(rsp.getList());
            }
        }.setNormalPriority();
    }

    /** 根据id选择地址并返回 */
    private void finishWithResult() {
        // The caller receives RESULT_OK only after something was added, edited or deleted. The
        // data intent built here is attached to that result while the selected address is still
        // listed; without it the caller reloads its address.
        if (changed) {
            Intent data = new Intent();
            Address address = findAddressById(adapter.getItems(), selectedId);
            data.putExtra("data", JsonUtils.toJson(address));
            setResult(RESULT_OK, address != null ? data : null);
        }
        finish();
    }

    /**
     * The lookup uses List.contains and indexOf, so matching goes through Address.equals with a
     * key that has only its id set; null sources or no match give null.
     */
    private Address findAddressById(List<Address> sources, int id) {
        Address key = new Address();
        key.setId(id);
        if (sources != null && sources.contains(key)) {
            return sources.get(sources.indexOf(key));
        }
        return null;
    }

    /** 需要有选择用途时使用 */
    public static void startForResult(Activity context, int fromType, int itemId, int requestCode) {
        // Passes the id to preselect and the mode; the chosen address comes back to the caller's
        // onActivityResult under the "data" key.
        Intent intent = new Intent(context, AddressEditListActivity.class);
        intent.putExtra("id_key", itemId);
        intent.putExtra("from_key", fromType);
        context.startActivityForResult(intent, requestCode);
    }

    /** 仅用于修改地址 */
    public static void start(final Activity context, final int fromType) {
        // Sends no id extra, so selectedId starts at 0 and the first loaded address becomes
        // selected.
        Intent intent = new Intent(context, AddressEditListActivity.class);
        intent.putExtra("from_key", fromType);
        context.startActivity(intent);
    }

    /** Address地址列表（即我的地址列表）适配器 */
    public class ListAdapter extends ReflectiveHolderAdapter<ListAdapter.ViewHolder, Address> {

        public ListAdapter(List<Address> items) {
            super(items, ViewHolder.class);
        }

        @Override
        public void onHolderCreated(View v, ViewHolder holder) {
            super.onHolderCreated(v, holder);
        }

        @Override
        public void bindView(int pos, View convertView, ViewHolder holder, Address model) {
            holder.tvName.setText(model.getLinkName());
            holder.tvPhone.setText(model.getLinkTel());
            // The address line is set only when a province is present; the area parts are joined
            // without spaces, then two spaces separate them from the detail.
            if (StringUtils.isNotEmpty(model.getProvince())) {
                holder.tvAddr.setText(model.getProvince() + model.getCity() + model.getArea() + "  "
                        + model.getAddress());
            }
            holder.defaultIcon.setVisibility(model.getBooleanDefault() ? View.VISIBLE : View.GONE);
            // The radio image shows only in picker mode, and which image it uses depends on
            // whether the row id equals selectedId.
            holder.selectIv.setVisibility(from == FROM_TYPE_SELECT ? View.VISIBLE : View.GONE);
            holder.selectIv.setImageResource(model.getId() == selectedId ? R.drawable.radio_select_normal : R.drawable.radio_select_pressed);
        }

        @Override
        public View createView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.address_item, parent, false);
        }

        @Override
        public void onViewClicked(View view, int viewId, Address model) {
            Logger.log("viewId = " + viewId);
            // The edit icon always opens the editor. A tap elsewhere on the row opens the editor
            // in edit mode, or in picker mode returns the tapped address as JSON with RESULT_OK
            // and finishes at once, whether or not the list changed.
            if (viewId == R.id.edit_iv) {
                Intent i = new Intent(AddressEditListActivity.this, AddressEditActivity.class);
                i.putExtra("data", JsonUtils.toJson(model));
                startActivityForResult(i, REQUEST_ADDRESS_EDIT);
            } else {
                if (from == FROM_TYPE_EDIT) {
                    Intent i = new Intent(AddressEditListActivity.this, AddressEditActivity.class);
                    i.putExtra("data", JsonUtils.toJson(model));
                    startActivityForResult(i, REQUEST_ADDRESS_EDIT);
                } else {
                    Intent result = new Intent();
                    result.putExtra("data", JsonUtils.toJson(model));
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        }

        public class ViewHolder implements NoProguard {
            /**
             * editIv is the only holder field marked BindClick; the edit branch of onViewClicked
             * matches R.id.edit_iv.
             */
            @ReflectiveHolderAdapter.BindClick
            public ImageView editIv;
            public ImageView selectIv;
            public TextView tvName;
            public TextView tvPhone;
            public TextView tvAddr;
            public TextView defaultIcon;
            public LinearLayout addressLl;
        }
    }
}
