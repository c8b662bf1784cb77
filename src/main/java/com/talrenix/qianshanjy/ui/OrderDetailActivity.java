/*
 * Shows one order, fetched by the code in the launching intent. Its line items are listed between
 * a header with the code and creation time and a footer with contact, address, payment, delivery
 * and logistics rows; a total price and two buttons sit below. loadOrder stores the response in
 * the shared order field, and refreshOrderView turns the order state into labels, colours and the
 * two payment flags. A tap on the action button is dispatched by matching the button's current
 * label, so refreshOrderView and the popup choices in onClick decide which request a later tap
 * sends. The payment, status-update and cash-delivery success paths set RESULT_OK and finish; the
 * address update only rewrites the footer text.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Address;
import com.talrenix.qianshanjy.model.OrderDetail;
import com.talrenix.qianshanjy.req.CashdeliveryOrderReq;
import com.talrenix.qianshanjy.req.GetOrderReq;
import com.talrenix.qianshanjy.req.UpdateOrderAdrressReq;
import com.talrenix.qianshanjy.req.UpdateOrderReq;
import com.talrenix.qianshanjy.rsp.GetOrderRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.talrenix.qianshanjy.ui.view.Preference;

import app.dialog2.ActionPopup;
import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import app.request.ImageLoader;
import app.request.PayManager;
import app.util.DateUtils;
import util.JsonUtils;
import util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The list, total price and both buttons come from activity_detail_layout, while every other view
 * lives in the inflated header or footer.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Payment choices 1 to 3. The switch in refreshOrderView and the cases in onClick map each one
     * to a payment label.
     */
    private static final int NO_PAY = 1;
    private static final int A_LI_PAY = 2;
    private static final int CASH = 3;
    public LinearLayout addressLayout;
    public LinearLayout logisticsLayout;
    public ImageView logisticsArrow;
    public ListView listView;
    public TextView contactText;
    public TextView priceText;
    public TextView addressText;
    public TextView statusText;
    public TextView orderCodeText;
    public TextView createTimeText;
    public TextView logisticsText;
    public TextView actionButton;
    public TextView cancelButton;
    public ImageView arrowImage;

    /**
     * Last address picked in AddressActivity; the address-update success callback reads it to
     * rewrite the footer.
     */
    public Address address;
    public List<OrderDetail> details;
    public ImageLoader imageLoader;
    public MyAdapter adapter;
    /**
     * Latest server response. It is null until loadOrder succeeds, and the address and payment
     * click handlers return early while it is null.
     */
    public GetOrderRsp order;
    public LayoutInflater inflater;
    public Preference paymentPreference;
    public Preference deliveryPreference;

    public String orderCode;
    /**
     * Current payment choice, one of the three constants above. It starts at NO_PAY and is handed
     * to PayManager when the order is paid.
     */
    public int payType = 1;
    /**
     * Delivery choice from the delivery popup: 1, 2 or 3 for the rows no_pay, a_li_pay and cash.
     * It only drives which row shows the selected icon.
     */
    public int choiceType = 1;
    /**
     * Which popup is open: 1 for payment, 2 for delivery. onClick reads it to decide whether a row
     * tap sets payType or choiceType.
     */
    public int dialogMode = 1;
    public ActionPopup actionDialog;
    /**
     * Subtracted from the pay amount whenever the total is printed; the code here only ever
     * assigns 0 to it.
     */
    public int discount = 0;

    /**
     * Always two decimals, so 12.5 prints as 12.50 and 3 prints as 3.00.
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.00");
    public TextView placeholderView;
    /**
     * Set from the first detail's medical record in refreshOrderView. Online is cleared by "0" and
     * offline is set by "1", and neither is ever switched back.
     */
    public boolean onlinePayEnabled = true;
    public boolean offlinePayEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_layout);

        details = new ArrayList<OrderDetail>();
        listView = (ListView) findViewById(R.id.list);
        // Every request on this screen is built from this code: load, pay, update, cash delivery
        // and address change.
        orderCode = getIntent().getStringExtra("ordercode");
        imageLoader = new ImageLoader(OrderDetailActivity.this);

        inflater = LayoutInflater.from(this);
        final View footer = inflater.inflate(R.layout.list_order_detail_footer, null);
        View header = inflater.inflate(R.layout.list_order_detail_header, null);

        orderCodeText = (TextView) header.findViewById(R.id.order_code);
        createTimeText = (TextView) header.findViewById(R.id.order_time);

        // The header takes list position 0 and the footer the last position, which is why
        // onItemClick subtracts one and rejects positions past details.size().
        listView.addFooterView(footer);
        listView.addHeaderView(header);

        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        addressLayout = (LinearLayout) footer.findViewById(R.id.address_layout);
        arrowImage = (ImageView) footer.findViewById(R.id.arrow);
        contactText = (TextView) footer.findViewById(R.id.address_contact);
        addressText = (TextView) footer.findViewById(R.id.address_address);
        statusText = (TextView) footer.findViewById(R.id.status);
        logisticsText = (TextView) footer.findViewById(R.id.logistics);
        paymentPreference = (Preference) footer.findViewById(R.id.payment);
        deliveryPreference = (Preference) footer.findViewById(R.id.delivery);
        logisticsLayout = (LinearLayout) footer.findViewById(R.id.logistics_layout);
        logisticsArrow = (ImageView) footer.findViewById(R.id.logistics_right_arrow);

        // Header and footer consume their own clicks
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        priceText = (TextView) findViewById(R.id.total_price);
        actionButton = (TextView) findViewById(R.id.action);
        cancelButton = (TextView) findViewById(R.id.cancel_order);
        // Gray TextView used as the delivery row's detail view; no text is put into it here.
        placeholderView = new TextView(this);
        placeholderView.setTextColor(getResources().getColor(R.color.text_gray_color));
        // Runs before loadOrder, while order is still null, so its only effect here is resetting
        // discount to 0.
        resetPriceText(getString(R.string.delivery_way_express));
        deliveryPreference.setDetail(placeholderView);

        // The address can be changed only while the order is in state 1. The picked address comes
        // back through onActivityResult with request code 100.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order == null) {
                    return;
                }
                if (order.getState() == 1) {
                    Intent intent = new Intent(OrderDetailActivity.this, AddressActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        });

        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The action is chosen by comparing the displayed text with string resources.
        // refreshOrderView and onClick, which write that text, therefore decide what a tap does.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TextView textView = (TextView) v;
                if (textView.getText().toString().equals(getString(R.string.txt_to_be_paid))) {
                    // Pays with the currently selected payType. A failure closes the screen
                    // without setting a result; a success returns RESULT_OK.
                    new PayManager(OrderDetailActivity.this, orderCode, payType, 1, actionButton) {
                        @Override
                        public void onPayFail() {
                            super.onPayFail();
                            OrderDetailActivity.this.finish();
                        }

                        @Override
                        public void onPaySuccess() {
                            super.onPaySuccess();
                            OrderDetailActivity.this.setResult(RESULT_OK);
                            OrderDetailActivity.this.finish();
                        }
                    }.pay();
                } else if (textView.getText().toString().equals(getString(R.string.delete))) {
                    // The request with state 3 is sent from the dialog's onCancel callback, after
                    // the base behaviour has run.
                    BaseDialog dialog = new MessageDialog(OrderDetailActivity.this, getString(R.string.delete_order_tip)) {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                            updateOrder(3);
                        }
                    };
                    dialog.addButtons(getString(R.string.think_twice), getString(R.string.confirm));
                    dialog.show();
                } else if (textView.getText().toString().equals(getString(R.string.get_by_self))) {
                    // Two requests go out together: the cash-delivery request and an update to
                    // state 2. Each one finishes the screen when it succeeds.
                    requestCashDelivery();
                    updateOrder(2);
                }
                else {
                    // Any other label, such as order_agin for states 3 and 4, lands here and sends
                    // state -1 from the dialog's onCancel callback.
                    BaseDialog dialog = new MessageDialog(OrderDetailActivity.this, getString(R.string.delete_order)) {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                            updateOrder(-1);
                        }
                    };
                    dialog.addButtons(getString(R.string.think_twice), getString(R.string.confirm));
                    dialog.show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling sends state 4 through updateOrder from the dialog's onCancel
                // callback.
                BaseDialog dialog = new MessageDialog(OrderDetailActivity.this, getString(R.string.cancel_order_tip)) {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        updateOrder(4);
                    }
                };
                dialog.addButtons(getString(R.string.think_twice), getString(R.string.confirm));
                dialog.show();
            }
        });

        paymentPreference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order == null) {
                    return;
                }
                // Only a state 1 order offers this popup. dialogMode 1 tells onClick that a row
                // tap picks a payment type.
                if (order.getState() == 1) {
                    dialogMode = 1;

                    View popupView = inflater.inflate(R.layout.pop_ordered, null);
                    Preference noPay = (Preference) popupView.findViewById(R.id.no_pay);
                    Preference a_li_pay = (Preference) popupView.findViewById(R.id.a_li_pay);
                    Preference cash = (Preference) popupView.findViewById(R.id.cash);
                    TextView cancel = (TextView) popupView.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionDialog.dismiss();
                        }
                    });
                    noPay.setTitle(R.string.txt_free_cash);
                    noPay.setLeftIcon(R.drawable.icon_circle_logo);
                    // With online pay on, the cash row is made visible only if offline pay is also
                    // on. With online pay off, the first two rows are hidden: cash becomes the
                    // forced choice, or, with both flags off, the handler returns and no popup
                    // appears.
                    if (onlinePayEnabled) {
                        if (offlinePayEnabled) {
                            cash.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        noPay.setVisibility(View.GONE);
                        a_li_pay.setVisibility(View.GONE);
                        if (offlinePayEnabled) {
                            cash.setVisibility(View.VISIBLE);
                            cash.setRightIcon(R.drawable.icon_selected);
                            payType = CASH;
                        } else {
                            return;
                        }
                    }
                    // Each row's right icon shows whether it is the current payType, so the popup
                    // matches what the next payment would use.
                    if (payType == 1) {
                        noPay.setRightIcon(R.drawable.icon_selected);
                    } else {
                        noPay.setRightIcon(R.drawable.icon_un_selected);
                    }
                    a_li_pay.setTitle(R.string.txt_self_to_store);
                    a_li_pay.setLeftIcon(R.drawable.icon_pay_colse);
                    if (payType == A_LI_PAY) {
                        a_li_pay.setRightIcon(R.drawable.icon_selected);
                    } else {
                        a_li_pay.setRightIcon(R.drawable.icon_un_selected);
                    }
                    cash.setTitle(R.string.txt_cash_delivery);
                    cash.setLeftIcon(R.drawable.icon_pay);
                    if (payType == CASH) {
                        cash.setRightIcon(R.drawable.icon_selected);
                    } else {
                        cash.setRightIcon(R.drawable.icon_un_selected);
                    }
                    // A new popup is built on every tap and kept in actionDialog, so that both the
                    // cancel row and onClick can dismiss it.
                    actionDialog = new ActionPopup(OrderDetailActivity.this) {
                    };
                    actionDialog.addToContainer(popupView);
                    actionDialog.showAtBottom(v);
                }
            }
        });

        deliveryPreference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the payment popup, this one opens in any order state. It reuses the
                // pop_ordered layout with delivery titles on the rows.
                dialogMode = 2;

                View popupView = inflater.inflate(R.layout.pop_ordered, null);
                Preference noPay = (Preference) popupView.findViewById(R.id.no_pay);
                Preference a_li_pay = (Preference) popupView.findViewById(R.id.a_li_pay);
                Preference cash = (Preference) popupView.findViewById(R.id.cash);
                TextView cancel = (TextView) popupView.findViewById(R.id.cancel);
                noPay.setTitle(R.string.delivery_way_express);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionDialog.dismiss();
                    }
                });
                if (onlinePayEnabled) {
                    if (offlinePayEnabled) {
                        cash.setVisibility(View.VISIBLE);
                    }
                } else {
                    noPay.setVisibility(View.GONE);
                    a_li_pay.setVisibility(View.GONE);
                    // In this delivery popup the branch forces payType, not choiceType, to CASH.
                    if (offlinePayEnabled) {
                        cash.setVisibility(View.VISIBLE);
                        cash.setRightIcon(R.drawable.icon_selected);
                        payType = CASH;
                    } else {
                        return;
                    }
                }
                // Icons follow choiceType: 1 marks the first row, 2 the second and 3 the cash row.
                if (choiceType == 1) {
                    noPay.setRightIcon(R.drawable.icon_selected);
                } else {
                    noPay.setRightIcon(R.drawable.icon_un_selected);
                }
                a_li_pay.setTitle(R.string.delivery_way_self);
                if (choiceType == 2) {
                    a_li_pay.setRightIcon(R.drawable.icon_selected);
                } else {
                    a_li_pay.setRightIcon(R.drawable.icon_un_selected);
                }
                cash.setTitle(R.string.txt_cash_delivery);
                if (choiceType == 3) {
                    cash.setRightIcon(R.drawable.icon_selected);
                } else {
                    cash.setRightIcon(R.drawable.icon_un_selected);
                }
                actionDialog = new ActionPopup(OrderDetailActivity.this) {
                };
                actionDialog.addToContainer(popupView);
                actionDialog.showAtBottom(v);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view
                if (details != null && position != 0 && position <= details.size()) {
                    // Example: with two details, positions 1 and 2 map to indexes 0 and 1, while
                    // position 3 is the footer and is ignored. Rows without a medical record do
                    // not open the goods screen.
                    if (details.get(position - 1).getMedical() != null)
                        GoodsDetailActivity.start(OrderDetailActivity.this, details.get(position - 1).getMedicalId(), details.get(position - 1).getMedical().getType());
                }
            }
        });

        loadOrder();
    }

    /**
     * Sends a cash-delivery request for this order while the loading dialog shows. On success the
     * screen closes with RESULT_OK; on error only the base handling runs.
     */
    public final void requestCashDelivery() {
        CashdeliveryOrderReq request = new CashdeliveryOrderReq(orderCode);
        new CachedRequest<Rsp>(OrderDetailActivity.this, request, getLoadingDialog()) {
            @Override
            public void handleError(Rsp response) {
                super.handleError(response);
            }

            @Override
            public void handleSuccess(Rsp response) {
                super.handleSuccess(response);
                OrderDetailActivity.this.setResult(RESULT_OK);
                OrderDetailActivity.this.finish();
            }
        }.setNormalPriority();
    }

    /**
     * Fetches the order without a loading dialog. On success the response is stored in order and
     * the screen is redrawn. Errors close the screen unless the code is in the list below; for
     * example, code 105 closes it.
     */
    public final void loadOrder() {
        GetOrderReq request = new GetOrderReq(orderCode);
        new CachedRequest<GetOrderRsp>(OrderDetailActivity.this, request) {
            @Override
            public void handleError(GetOrderRsp response) {
                super.handleError(response);
                // Error codes 100 to 104 keep the screen open
                if (response.getErrCode() == 102 || response.getErrCode() == 104 || response.getErrCode() == 100 || response.getErrCode() == 101 || response.getErrCode() == 103) {
                } else {
                    OrderDetailActivity.this.finish();
                }
            }

            @Override
            public void handleSuccess(GetOrderRsp response) {
                super.handleSuccess(response);
                order = response;
                refreshOrderView();
            }
        }.setNormalPriority();
    }

    /**
     * Redraws everything from order and does nothing before the first successful load. It writes
     * the action button label that the click handler matches on.
     */
    public final void refreshOrderView() {

        if (order == null) {
            return;
        }
        // details is replaced by the order's own list, so from here on the adapter and the item
        // click handler both read server data.
        details = order.getDetails();
        adapter.notifyDataSetChanged();
        // The contact line is the prefix string, then the name, then a space and the phone. A
        // missing part is skipped, so with only a phone the text is the prefix, a space and the
        // phone.
        String userInfo = getString(R.string.copy_clipboard_contact);
        if (order.getOrderExpress() != null && order.getOrderExpress().getLinkName() != null) {
            userInfo = userInfo + order.getOrderExpress().getLinkName();
        }
        if (order.getOrderExpress() != null && order.getOrderExpress().getLinkTel() != null) {
            userInfo = userInfo + " " + order.getOrderExpress().getLinkTel();
        }

        contactText.setText(userInfo);
        // The payment flags come only from the first detail's medical record. They are left as
        // they are when the order has no detail or its first detail has no medical record.
        if (!details.isEmpty() && details.get(0).getMedical() != null) {
            if (StringUtils.isNotEmpty(details.get(0).getMedical().getOnlinePay())) {
                if (details.get(0).getMedical().getOnlinePay().equals("0")) {
                    onlinePayEnabled = false;
                }
            }
            if (StringUtils.isNotEmpty(details.get(0).getMedical().getOfflinePay())) {
                if (details.get(0).getMedical().getOfflinePay().equals("1")) {
                    offlinePayEnabled = true;
                }
            }
        }

        // The address is shown only when province, city, area and street are all non-empty, joined
        // with no separator; otherwise the previous text stays.
        if (order.getOrderExpress() != null) {
            if (StringUtils.isNotEmpty(order.getOrderExpress().getProvince()) && StringUtils.isNotEmpty(order.getOrderExpress().getCity()) && StringUtils.isNotEmpty(order.getOrderExpress().getArea()) && StringUtils.isNotEmpty(order.getOrderExpress().getAddress())) {
                addressText.setText(order.getOrderExpress().getProvince() + order.getOrderExpress().getCity() + order.getOrderExpress().getArea() +
                        order.getOrderExpress().getAddress());
            }
        }

        // A server payType of 0 keeps the local choice. Any other value replaces it, and a value
        // outside 1 to 3 leaves the payment label unchanged.
        if (order.getPayType() != 0) {
            payType = order.getPayType();
            switch (payType) {
                case NO_PAY:
                    paymentPreference.setValue(R.string.txt_free_cash);
                    break;
                case A_LI_PAY:
                    paymentPreference.setValue(R.string.txt_self_to_store);
                    break;
                case CASH:
                    paymentPreference.setValue(R.string.txt_cash_delivery);
                    break;
            }
        }

        // The logistics row appears when there is a latest entry. The arrow and the link to the
        // logistics screen are added only when the full list is non-empty.
        if (StringUtils.isNotEmpty(order.getLastLogistics())) {
            logisticsLayout.setVisibility(View.VISIBLE);
            logisticsText.setText(order.getLastLogistics());
            if (order.getLogistics() != null && order.getLogistics().size() > 0) {
                logisticsArrow.setVisibility(View.VISIBLE);
                logisticsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogisticsDetailActivity.start(OrderDetailActivity.this, order);
                    }
                });
            }
        }

        // Padding is set after the background, because setting a background can replace a view's
        // padding with the drawable's own. Only non-pending orders hide the address arrow.
        if (order.getState() == 1) {
            priceText.setTextColor(getResources().getColor(R.color.red));
            addressLayout.setBackgroundResource(R.drawable.order_address_top_bg);
            addressLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.common_layout_padding), getResources().getDimensionPixelOffset(R.dimen.detail_padding), getResources().getDimensionPixelOffset(R.dimen.common_layout_padding), getResources().getDimensionPixelOffset(R.dimen.detail_padding));
        } else {
            priceText.setTextColor(getResources().getColor(R.color.red));
            arrowImage.setVisibility(View.GONE);
            addressLayout.setBackgroundResource(R.drawable.order_address_bg);
            addressLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.common_layout_padding), getResources().getDimensionPixelOffset(R.dimen.detail_padding), getResources().getDimensionPixelOffset(R.dimen.common_layout_padding), getResources().getDimensionPixelOffset(R.dimen.detail_padding));
        }

        // Example: a pay amount of 99.9 with discount 0 prints the rmb prefix followed by 99.90,
        // sized with text_size_16.
        priceText.setText(StringUtils.sizedText(this, getString(R.string.txt_rmb) + priceFormat.format(order.getPayAmount() - discount), R.dimen.text_size_16));
        orderCodeText.setText(orderCode);
        createTimeText.setText(DateUtils.formatDateTime(order.getCreatetime()));

        actionButton.setVisibility(View.VISIBLE);
        // State 1 shows pay and cancel, 2 hides both, 5 shows delete, and 3 and 4 show order
        // again. Any other state keeps whatever label the button already had.
        if (order.getState() == 1) {
            actionButton.setText(R.string.txt_to_be_paid);
            actionButton.setBackgroundResource(R.drawable.corner_red_rectangle_bg);
            actionButton.setTextColor(getResources().getColorStateList(R.color.btn_text_color));
            // With online pay off and offline pay on, the button reads get_by_self. A tap then
            // takes the cash-delivery branch instead of going to PayManager.
            if (!onlinePayEnabled) {
                if (offlinePayEnabled) {
                    paymentPreference.setValueText(getString(R.string.txt_cash_delivery));
                    actionButton.setText(getString(R.string.get_by_self));
                }
            }
            cancelButton.setText(getString(R.string.cancel_order));
            cancelButton.setVisibility(View.VISIBLE);

            statusText.setText(getString(R.string.wait_for_payment));
            paymentPreference.setBackgroundResource(R.drawable.order_address_top_bg);
            paymentPreference.setRightIcon(R.drawable.radius_arrow);
        } else if (order.getState() == 2) {
            actionButton.setText(R.string.delete);
            actionButton.setBackgroundResource(R.drawable.corner_red_rectangle_bg);
            actionButton.setTextColor(getResources().getColorStateList(R.color.btn_text_color));
            actionButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);

            statusText.setText(getString(R.string.finished));
            statusText.setVisibility(View.VISIBLE);
        } else if (order.getState() == 5) {
            actionButton.setText(R.string.delete);
            actionButton.setBackgroundResource(R.drawable.corner_red_rectangle_bg);
            actionButton.setTextColor(getResources().getColorStateList(R.color.btn_text_color));
            cancelButton.setVisibility(View.GONE);

            statusText.setText(getString(R.string.txt_not_get_goods));
            statusText.setVisibility(View.VISIBLE);
        } else if (order.getState() == 3) {
            actionButton.setText(R.string.order_agin);
            actionButton.setBackgroundResource(R.drawable.corner_white_rectangle_bg);
            actionButton.setTextColor(getResources().getColorStateList(R.color.text_orange_color));
            cancelButton.setVisibility(View.GONE);

            statusText.setText(getString(R.string.have_cancel));
            statusText.setVisibility(View.VISIBLE);
        } else if (order.getState() == 4) {
            actionButton.setText(R.string.order_agin);
            actionButton.setBackgroundResource(R.drawable.corner_white_rectangle_bg);
            actionButton.setTextColor(getResources().getColor(R.color.text_orange_color));
            cancelButton.setVisibility(View.GONE);

            statusText.setText(getString(R.string.txt_out_of_date));
            statusText.setVisibility(View.VISIBLE);
        }
        // Runs after every branch, so the status text ends up hidden whichever state made it
        // visible.
        statusText.setVisibility(View.GONE);
    }

    /**
     * Sends the given state for this order while the loading dialog shows. The callers here pass 2
     * (get_by_self label), 3 (delete), 4 (cancel) and -1 (any other label). Success closes the
     * screen with RESULT_OK, and only state 2 also shows a submit-success message.
     */
    public final void updateOrder(final int state) {
        UpdateOrderReq request = new UpdateOrderReq(orderCode, state);
        new CachedRequest<Rsp>(OrderDetailActivity.this, request, getLoadingDialog()) {
            @Override
            public void handleError(Rsp response) {
                super.handleError(response);
            }

            @Override
            public void handleSuccess(Rsp response) {
                super.handleSuccess(response);
                OrderDetailActivity.this.setResult(RESULT_OK);
                OrderDetailActivity.this.finish();
                if (state == 2) {
                    getLoadingDialog().showMessage(getString(R.string.default_submit_success));
                }
            }
        }.setNormalPriority();
    }

    /**
     * Handles taps on the popup rows by view id, dismissing the open popup first. With dialogMode
     * 1 a row sets payType and the button label; otherwise it sets choiceType and reprints the
     * price.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.no_pay:
                actionDialog.dismiss();
                if (dialogMode == 1) {
                    payType = NO_PAY;
                    paymentPreference.setValue(R.string.txt_free_cash);
                    // Putting the txt_to_be_paid label back sends the next action tap to
                    // PayManager.
                    actionButton.setText(getString(R.string.txt_to_be_paid));
                } else {
                    choiceType = 1;
                    resetPriceText(getString(R.string.delivery_way_express));
                }
                break;
            case R.id.a_li_pay:
                actionDialog.dismiss();
                if (dialogMode == 1) {
                    payType = A_LI_PAY;
                    paymentPreference.setValue(R.string.txt_self_to_store);
                    actionButton.setText(getString(R.string.txt_to_be_paid));
                } else {
                    choiceType = 2;
                    resetPriceText(getString(R.string.delivery_way_self));
                }
                break;
            case R.id.cash:
                actionDialog.dismiss();
                if (dialogMode == 1) {
                    payType = CASH;
                    paymentPreference.setValue(R.string.txt_cash_delivery);
                    // Choosing cash relabels the button get_by_self, so the next tap sends both
                    // the cash-delivery request and the state 2 request.
                    actionButton.setText(getString(R.string.get_by_self));
                } else {
                    choiceType = 3;
                    resetPriceText(getString(R.string.delivery_way_cash));
                }
                break;
        }
    }

    /**
     * Any RESULT_OK result is read as an Address JSON from the "data" extra, whatever the request
     * code. Nothing is sent when parsing gives null, when the order or its express info is
     * missing, or when the chosen id equals the current one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            address = JsonUtils.fromJson(data.getStringExtra("data"), Address.class);
            if (address == null) {
                return;
            }
            if (order == null || order.getOrderExpress() == null || order.getOrderExpress().getId() == address.getId()) {
                return;
            }
            UpdateOrderAdrressReq request = new UpdateOrderAdrressReq(orderCode, address.getId());
            new CachedRequest<Rsp>(OrderDetailActivity.this, request, getLoadingDialog()) {
                @Override
                public void handleError(Rsp response) {
                    super.handleError(response);
                }

                @Override
                public void handleSuccess(Rsp response) {
                    super.handleSuccess(response);
                    // The contact line is rebuilt only when name and phone are both present, with
                    // the phone masked. The address line needs only a non-empty province.
                    if (address != null && address.getLinkName() != null && address.getLinkTel() != null) {
                        contactText.setText(getString(R.string.copy_clipboard_contact) + address.getLinkName() + " " + maskPhone(address.getLinkTel()));
                    }
                    if (StringUtils.isNotEmpty(address.getProvince()))
                        addressText.setText(address.getProvince() + address.getCity() + address.getArea() + address.getAddress());
                }
            }.setNormalPriority();
        }
    }

    // Hides the middle digits of a phone number
    public final String maskPhone(String phone) {
        // When StringUtils accepts the number, the first three characters and everything from
        // index 7 are kept around four stars, so 12345678901 becomes 123****8901. Anything else is
        // returned unchanged.
        if (StringUtils.isPhoneNumber(phone)) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    /**
     * Sets discount to 0. Once an order is loaded, it prints the total with a plain ￥ prefix and
     * without the text sizing that refreshOrderView uses.
     */
    public final void resetPriceText(String payWay) {
        discount = 0;
        if (order != null) {
            priceText.setText("￥" + priceFormat.format(order.getPayAmount() - discount));
        }
    }

    /**
     * Reads the details field on every call. Replacing that field in refreshOrderView and then
     * calling notifyDataSetChanged is enough to show the new lines.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return details.size();
        }

        @Override
        public Object getItem(int arg0) {
            return details.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The position doubles as the id.
            return arg0;
        }

        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            ViewHold viewHold;
            // A recycled row carries its ViewHold in its tag, so the four child views are looked
            // up only when a row is first inflated.
            if (convertView != null) {
                viewHold = (ViewHold) convertView.getTag();
            } else {
                viewHold = new ViewHold();
                convertView = inflater.inflate(R.layout.list_order_detail_item, null);
                viewHold.image = (com.talrenix.baselibrary.view.ImageView) convertView.findViewById(R.id.image);
                viewHold.title = (TextView) convertView.findViewById(R.id.title);
                viewHold.num = (TextView) convertView.findViewById(R.id.num);
                viewHold.price = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(viewHold);
            }

            if (details.get(arg0).getMedical() != null) {
                imageLoader.displayImage(viewHold.image, details.get(arg0).getMedical().getSmallPicture());
                viewHold.title.setText(details.get(arg0).getMedical().getName());
            }
            // Quantity prints as x followed by the count, for example x2; the price prints with
            // two decimals, for example ￥8.00.
            viewHold.num.setText("x" + details.get(arg0).getNum());
            viewHold.price.setText("￥" + priceFormat.format(details.get(arg0).getPrice()));
            return convertView;
        }

        /**
         * Holds the four views of one item row, stored as the row's tag.
         */
        public class ViewHold implements NoProguard {
            public com.talrenix.baselibrary.view.ImageView image;
            public TextView title;
            public TextView num;
            public TextView price;
        }
    }
}
