/*
 * Shows the user's cart in a pull-to-refresh list, where the user can select items, change
 * quantities and delete items while a price total stays current in the bottom bar. loadCart
 * fetches the cart again on every onStart and refresh. editCart and deleteCart send single changes
 * and patch the adapter's list when they succeed. The adapter's item list is the shared state:
 * selection flags live on the items, and updateSummary recomputes the count, the total and the
 * select-all tag from it after each change. The mode field switches rows and buttons between
 * browsing (1) and editing (2), and the title-bar button swapped in by showEditToolbar and
 * showNormalToolbar toggles it.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ReflectiveHolderAdapter;
import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import app.request.ImageLoader;
import util.StringUtils;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.MedicalCarTVO;
import com.talrenix.qianshanjy.req.DelMallCartReq;
import com.talrenix.qianshanjy.req.EditMallCartReq;
import com.talrenix.qianshanjy.rsp.GetMallCarListReq;
import com.talrenix.qianshanjy.rsp.MedicalCarUserResponse;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.AddAndSubView;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShoppingCartActivity extends BaseActivity implements ListView.OnLoadMoreListener {
    public ListView cartList;
    public MyAdapter adapter;
    public TextView editButton, totalPriceView, totalLabel, selectAllView;
    public LinearLayout bottomBar;
    /**
     * Number of selected items, recomputed by updateSummary; the delete branch of onClick reads it
     * to refuse an empty selection and to fill the confirmation text.
     */
    public int selectedCount;
    /**
     * Loads item pictures in bindView; created in initData.
     */
    public ImageLoader loadingHelper;
    /**
     * Formats prices with exactly two decimals, e.g. 12.5 becomes 12.50.
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * 1 浏览 2 编辑
     */
    public int mode = 1;
    /**
     * One request object reused by every loadCart call.
     */
    public GetMallCarListReq medicalCarRequest = new GetMallCarListReq();

    @Override
    public void initTitle() {
        super.initTitle();
        // cartList, selectAllView and editButton are assigned in initData, so this depends on
        // initData having run first; the adapter starts empty and loadCart fills it.
        cartList.setPullRefreshEnabled(this);
        adapter = new MyAdapter(new ArrayList<MedicalCarTVO>());
        cartList.setOnItemClickListener(adapter);
        cartList.setAdapter(adapter);
        selectAllView.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        loadingHelper = new ImageLoader(this);
        cartList = (ListView) findViewById(R.id.cart_list);
        editButton = (TextView) findViewById(R.id.edit_cart_btn);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        totalLabel = (TextView) findViewById(R.id.total_price_label);
        selectAllView = (TextView) findViewById(R.id.select_all);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        cartList.setEmptyContent(R.string.empty_shopping_cart_list, R.drawable.store_bg);
        // Shows a 0.00 total until the first load calls updateSummary.
        String totals = priceFormat.format(0);
        String priceText = getString(R.string.shopping_cart_price)+ " " + totals;
        totalPriceView.setText(StringUtils.colorText(this, priceText, R.color.red));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.edit_cart_btn: {
                TextView button = (TextView) v;
                // The button text serves as the mode test here: it is set to the delete string
                // only when edit mode is entered, so while it shows the settlement text this case
                // does nothing.
                String text = button.getText().toString();
                String del = getString(R.string.del);
                if (text.equals(del)) {
                    // With nothing selected, a hint is shown instead of a confirmation with a
                    // count of zero.
                    if (selectedCount == 0) {
                        getLoadingDialog().showMessage(getString(R.string.please_select_goods));
                        return;
                    }
                    BaseDialog dialog = new MessageDialog(this, String.format(getString(R.string.del_shopping_cart_confirm), selectedCount)) {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                            // Ids are collected when the callback runs, so the selection at that
                            // moment is what gets deleted.
                            List<Integer> ids = new ArrayList<Integer>();
                            for (MedicalCarTVO item : adapter.getItems()) {
                                if (item.isSelect()) {
                                    ids.add(item.getCarId());
                                }
                            }
                            deleteCart(ids);
                        }
                    };
                    dialog.setDefaultButtons();
                    dialog.show();
                }
            }
            break;
            case R.id.select_all: {
                // The tag is written by updateSummary: "1" while no items or only some items are
                // selected, "2" when all are; so "1" selects every item and "2" clears every
                // selection.
                final String text1 = v.getTag().toString();
                final boolean isDeselect = text1.equals("1");
                for (MedicalCarTVO item : adapter.getItems()) {
                    item.setSelect(isDeselect);
                }
                // Rebinds the rows so the check icons follow, then recomputes the count, the total
                // and the tag for the next tap.
                adapter.notifyDataSetChanged();
                updateSummary();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the cart is fetched again each time the screen returns to the
        // front.
        loadCart();
    }

    /**
     * Puts an edit button on the title bar; tapping it enters edit mode, rebinds the rows to show
     * steppers and delete links, hides the total and turns the bottom button into a red delete
     * button, then swaps in the finish button from showNormalToolbar.
     */
    public final void showEditToolbar() {
        ViewGroup group = getTitleBar().getRightBox();
        // Clearing first keeps a single button in the right box.
        group.removeAllViews();
        getTitleBar().addRightButton(R.string.edit, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 2;
                adapter.notifyDataSetChanged();
                showNormalToolbar();
                totalLabel.setVisibility(View.INVISIBLE);
                totalPriceView.setVisibility(View.INVISIBLE);
                editButton.setText(getString(R.string.del));
                editButton.setBackgroundResource(R.drawable.btn_red_bg_r);
            }
        });
    }

    /**
     * Puts a finish button on the title bar that returns to browse mode and swaps the edit button
     * back in. mode must be 1 before updateSummary runs, because only then does it replace the
     * delete text with the settlement text.
     */
    public final void showNormalToolbar() {
        ViewGroup group = getTitleBar().getRightBox();
        group.removeAllViews();
        getTitleBar().addRightButton(R.string.finish, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 1;
                adapter.notifyDataSetChanged();
                showEditToolbar();
                totalLabel.setVisibility(View.VISIBLE);
                totalPriceView.setVisibility(View.VISIBLE);
                editButton.setBackgroundResource(R.drawable.btn_red_bg);
                updateSummary();
            }
        });
    }

    /**
     * 加载购物车
     */
    public final void loadCart() {
        // Each response replaces the adapter's items as a whole; this runs on onStart and on pull
        // refresh.
        new CachedRequest<MedicalCarUserResponse>(this, medicalCarRequest, cartList) {
            @Override
            public void handleSuccess(MedicalCarUserResponse rsp) {
                super.handleSuccess(rsp);
                // An empty response clears the items and hides the bottom bar and title-bar button.
                if (rsp.getMedicalCarTVOs().size() == 0) {
                    adapter.setItems(rsp.getMedicalCarTVOs());
                    bottomBar.setVisibility(View.GONE);
                    getTitleBar().getRightBox().removeAllViews();
                    updateSummary();
                } else {
                    adapter.setItems(rsp.getMedicalCarTVOs());
                    bottomBar.setVisibility(View.VISIBLE);
                    updateSummary();
                    //已显示
                    ViewGroup group = getTitleBar().getRightBox();
                    // Skipped when a title-bar button is already there, so a reload during edit
                    // mode keeps the finish button instead of swapping in the edit button.
                    if (group.getChildCount() > 0) {
                        return;
                    }
                    showEditToolbar();
                }
            }
        }.setNormalPriority();
    }

    /**
     * Recomputes everything from the adapter's items. Example: two selected items, 12.5 x 2 and 3
     * x 1, give selectedCount 2 and a float total of 28.0 shown as 28.00; in browse mode the
     * button then reads the settlement text followed by (2).
     */
    public final void updateSummary() {
        selectedCount = 0;
        float total = 0;
        for (MedicalCarTVO item : adapter.getItems()) {
            if (item.isSelect()) {
                selectedCount++;
                total = total + item.getUnitPrice() * item.getNum();
            }
        }
        // An empty list also lands here, because zero selected is tested before the comparison
        // with the adapter count.
        if (selectedCount == 0) {
            selectAllView.setTag("1");
            selectAllView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.store_un_select), null, null, null);
        } else if (selectedCount == adapter.getCount()) {
            selectAllView.setTag("2");
            selectAllView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_chek_pharmacy), null, null, null);
        } else {
            selectAllView.setTag("1");
            selectAllView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.store_un_select), null, null, null);
        }

        // In edit mode the button keeps its delete text.
        if (mode == 1) {
            if (selectedCount > 0) {
                editButton.setText(getString(R.string.settlement) + "(" + selectedCount + ")");
            } else {
                editButton.setText(getString(R.string.settlement));
            }
        }

        String totals = priceFormat.format(total);
        String priceText = getString(R.string.shopping_cart_price) + " " + totals;
        totalPriceView.setText(StringUtils.colorText(this, priceText, R.color.red));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole cart.
        loadCart();
    }

    /**
     * 修改购物车
     *
     * @param medicalId
     * @param subId
     * @param num
     * @param position
     */
    public final void editCart(int medicalId, int subId, final int num, final int position) {
        // Sends the new quantity for one row. position is the row index captured when the row was
        // bound; on success the request uses it to store num on that item.
        EditMallCartReq editMallCartReq = new EditMallCartReq();
        editMallCartReq.setMedicalId(medicalId);
        editMallCartReq.setSubId(subId);
        editMallCartReq.setNum(num);
        new CachedRequest<Rsp>(this, editMallCartReq) {
            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
                // On failure the stored num is unchanged, and rebinding resets the row's stepper
                // to it, which undoes the tap on screen.
                updateSummary();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                MedicalCarTVO medicalCarTVO = adapter.getItems().get(position);
                medicalCarTVO.setNum(num);
                updateSummary();
                adapter.notifyDataSetChanged();
            }
        }.setNormalPriority();
    }

    /**
     * 删除购物车
     *
     * @param ids
     */
    public final void deleteCart(final List<Integer> ids) {
        // Deletes the given cart ids on the server, then removes the matching items from the
        // adapter's list in place.
        DelMallCartReq delMallCartReq = new DelMallCartReq();
        delMallCartReq.setCarIds(ids);
        new CachedRequest<Rsp>(this, delMallCartReq, getLoadingDialog()) {
            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                // Iterator.remove drops items while walking the same list; indexOf compares each
                // boxed car id against the ids list.
                Iterator<MedicalCarTVO> iter = adapter.getItems().iterator();
                while (iter.hasNext()) {
                    MedicalCarTVO medicalCarTVO = iter.next();
                    if (ids.indexOf(medicalCarTVO.getCarId()) > -1) {
                        iter.remove();
                    }
                    adapter.notifyDataSetChanged();
                    // When the last item is gone, the bottom bar and the title-bar button are
                    // hidden, as after an empty load.
                    if (adapter.getItems().size() == 0) {
                        bottomBar.setVisibility(View.GONE);
                        ViewGroup group = getTitleBar().getRightBox();
                        group.removeAllViews();
                    }
                }
            }
        }.setNormalPriority();
    }

    /**
     * Binds each cart item to a row; its item list is the same list that the activity's methods
     * read and change.
     */
    public class MyAdapter extends ReflectiveHolderAdapter<MyAdapter.ViewHolder, MedicalCarTVO> {
        public MyAdapter(List<MedicalCarTVO> items) {
            super(items, ViewHolder.class);
        }

        @Override
        public View createView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_shopping_cart_list, parent, false);
        }

        @Override
        public void bindView(int position, View convertView, ViewHolder holder, final MedicalCarTVO item) {
            // Rows are rebound on every notifyDataSetChanged, so every listener and visibility is
            // set again on each bind.
            if (item.isSelect()) {
                holder.iv_shopping_chart.setImageResource(R.drawable.ic_chek_pharmacy);
            } else {
                holder.iv_shopping_chart.setImageResource(R.drawable.store_un_select);
            }
            // Without a picture the default image is set explicitly, so a recycled view does not
            // keep the picture of an earlier item.
            if (StringUtils.isNotEmpty(item.getPicture())) {
                loadingHelper.displayImage(holder.iv_image, item.getPicture());
            } else {
                holder.iv_image.setImageResource(R.drawable.default_ads);
            }
            if (StringUtils.isNotEmpty(item.getSpec())) {
                holder.tv_style.setText(item.getSpec());
            } else {
                // Cleared for the same reason when the item has no spec.
                holder.tv_style.setText("");
            }
            holder.tv_title.setText(item.getName());
            holder.tv_number.setText("x" + item.getNum());
            String totals = priceFormat.format(item.getUnitPrice());
            String priceText = getString(R.string.shopping_cart_price) + "  " + totals;
            holder.tv_price.setText(StringUtils.colorText(ShoppingCartActivity.this, priceText, R.color.red_price));
            final ViewHolder viewHolder = holder;
            final int pos = position;
            // The stepper's upper bound is the stock count.
            holder.aasv.setMaxNum(item.getStockNum());
            //设置购物车相关数据
            if (item.getNum() > 0) {
                holder.aasv.setNum(item.getNum());
            } else {
                holder.aasv.setNum(1);
            }
            //添加加减监听
            holder.aasv.setOnNumChangeListener(new AddAndSubView.NumChangeListener() {
                @Override
                public void onNumChange(View view, int num) {
                    // Reaching the stock count shows a notice, but the edit is still sent.
                    if (num == item.getStockNum()) {
                        getLoadingDialog().showMessage(getString(R.string.goods_max_stock));
                    }
                    //此处请求接口 修改购物车 返回成功  修改数量 返回失败  提示失败原因
                    editCart(item.getMedicalId(), item.getSubId(), num, pos);
                }
            });
            // Toggles only this row: the item's flag and its icon change directly without
            // rebinding the list, and then the summary is recomputed.
            holder.iv_shopping_chart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isSelect()) {
                        adapter.getItems().get(pos).setSelect(false);
                        viewHolder.iv_shopping_chart.setImageResource(R.drawable.store_un_select);
                    } else {
                        adapter.getItems().get(pos).setSelect(true);
                        viewHolder.iv_shopping_chart.setImageResource(R.drawable.ic_chek_pharmacy);
                    }
                    updateSummary();
                }
            });
            /**
             * 编辑模式下无法查看商品详情，非编辑模式可查看商品详情
             */
            if (mode == 2) {
                // Edit mode shows the stepper and the delete link in place of the title, the count
                // and the price.
                holder.aasv.setVisibility(View.VISIBLE);
                holder.tv_title.setVisibility(View.GONE);
                holder.tv_number.setVisibility(View.GONE);
                holder.tv_price.setVisibility(View.GONE);
                holder.tv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.aasv.setVisibility(View.GONE);
                holder.tv_delete.setVisibility(View.GONE);
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_number.setVisibility(View.VISIBLE);
                holder.tv_price.setVisibility(View.VISIBLE);
            }

            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes a single item, regardless of which checkboxes are selected.
                    Activity activity = ShoppingCartActivity.this;
                    BaseDialog dialog = new MessageDialog(activity, getString(R.string.del_shopping_cart_goods_confirm)) {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                            List<Integer> ids = new ArrayList<Integer>();
                            ids.add(item.getCarId());
                            deleteCart(ids);
                        }
                    };
                    dialog.setDefaultButtons();
                    dialog.show();
                }
            });
            if (mode == 1) {
                // In browse mode only, tapping the row opens the goods detail for this medical id.
                holder.ll_cart.setEnabled(true);
                holder.ll_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsDetailActivity.start(ShoppingCartActivity.this, item.getMedicalId(), 1);
                    }
                });
            } else {
                // Disabling blocks the click listener left by an earlier browse-mode bind, because
                // a disabled view does not perform clicks.
                holder.ll_cart.setEnabled(false);
            }
        }

        /**
         * Passed to the base adapter as ViewHolder.class in the constructor; bindView reads these
         * public fields directly.
         */
        public class ViewHolder implements NoProguard {
            public AddAndSubView aasv;
            public TextView tv_title, tv_style, tv_price, tv_number, tv_delete;
            public ImageView iv_image;
            public android.widget.ImageView iv_shopping_chart;
            public LinearLayout ll_cart;
        }
    }
}
