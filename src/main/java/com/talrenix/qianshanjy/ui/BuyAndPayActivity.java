/*
 * Shows a placed order and sends it either to an online payment flow or to a cash-on-delivery
 * request. onCreate finds the views, then loadOrder fetches the order named by the "orderCode"
 * intent extra, and bindOrderViews fills in the first detail item, the total, the receiver and the
 * address. bindOrderViews also sets onlinePay and offlinePay from that product, and the pay-method
 * popup reads both flags to choose which options it shows. payType holds the selected method: the
 * popup marks it, the onClick cases for the popup items change it, and the pay button branches on
 * it. Every finished payment, and a successful cash request, opens the orders list and closes this
 * screen.
 */
package com.talrenix.qianshanjy.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.CashdeliveryOrderReq;
import com.talrenix.qianshanjy.req.GetOrderReq;
import com.talrenix.qianshanjy.rsp.GetOrderRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.ui.view.Preference;

import java.text.DecimalFormat;

import app.dialog2.ActionPopup;
import app.request.CachedRequest;
import app.request.ImageLoader;
import app.request.PayManager;
import app.util.DateUtils;
import util.StringUtils;

public class BuyAndPayActivity extends BaseActivity {
    public ImageView medicalImage;
    public TextView nameView, numText, priceText, totalText, contactText, addressText, orderCodeText, timeText, payButton;
    public Preference payMethodView;
    public ImageLoader imageLoader;
    public ActionPopup payDialog;
    public GetOrderRsp order;
    /**
     * Always two decimals, so a price of 12.5 shows as "12.50".
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * 1 is Alipay, 2 is WeChat Pay and 3 is cash, as read by the popup icons and onClick; the
     * default selects Alipay.
     */
    public int payType = 1;
    /**
     * bindOrderViews only ever changes these two flags one way: onlinePay to false and offlinePay
     * to true. Before the order loads, the popup offers the online methods without cash.
     */
    public boolean onlinePay = true;
    public boolean offlinePay = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_pay_activity_buy_and_pay);
        initViews();
        // Runs after initViews because the success handler writes into the views found there.
        loadOrder();
    }

    public final void loadOrder() {
        GetOrderReq getOrderReq = new GetOrderReq(getIntent().getStringExtra("orderCode"));
        new CachedRequest<GetOrderRsp>(this, getOrderReq) {
            @Override
            public void handleError(GetOrderRsp getOrderRsp) {
                super.handleError(getOrderRsp);
            }

            @Override
            public void handleSuccess(GetOrderRsp getOrderRsp) {
                super.handleSuccess(getOrderRsp);
                order = getOrderRsp;
                // order is stored even when it has no details, but binding needs at least one,
                // because bindOrderViews reads details.get(0); otherwise the views keep their
                // layout text.
                if (order != null && order.getDetails() != null
                        && order.getDetails().size() > 0) {
                    bindOrderViews();
                }
            }
        }.setNormalPriority();
    }


    public final void initViews() {
        medicalImage = (ImageView) findViewById(R.id.buy_iv_medical_img);
        nameView = (TextView) findViewById(R.id.buy_tv_medical_name);
        numText = (TextView) findViewById(R.id.bgd_tv_pd_num);
        priceText = (TextView) findViewById(R.id.bgd_tv_unit_price);
        totalText = (TextView) findViewById(R.id.bgd_tv_total_fee);
        contactText = (TextView) findViewById(R.id.bgd_tv_user_info);
        addressText = (TextView) findViewById(R.id.bgd_tv_user_destination);
        orderCodeText = (TextView) findViewById(R.id.bgd_tv_order_code);
        timeText = (TextView) findViewById(R.id.bgd_tv_order_time);
        payButton = (TextView) findViewById(R.id.ad_tv_pay);
        // The order code comes straight from the intent, so it appears before the request returns.
        orderCodeText.setText(getIntent().getStringExtra("orderCode"));
        payMethodView = (Preference) findViewById(R.id.bgd_preference);
        payButton.setOnClickListener(this);
        payMethodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View popup = getLayoutInflater().inflate(R.layout.buy_pay_popup_select_pay, null);
                final Preference alipay = (Preference) popup.findViewById(R.id.spop_alipay);
                final Preference weichatPay = (Preference) popup.findViewById(R.id.spop_weixin_pay);
                final Preference cashPay = (Preference) popup.findViewById(R.id.spop_cash_pay);
                // With online allowed, the layout's online options stay and cash is shown only if
                // offline is also allowed. With online disallowed, both online options are hidden
                // and cash is preselected as type 3. If neither is allowed, the method returns
                // before any popup is built, so the tap does nothing.
                if (onlinePay) {
                    if(offlinePay){
                        cashPay.setVisibility(View.VISIBLE);
                    }
                } else {
                    alipay.setVisibility(View.GONE);
                    weichatPay.setVisibility(View.GONE);
                    if (offlinePay) {
                        cashPay.setVisibility(View.VISIBLE);
                        cashPay.setRightIcon(R.drawable.ic_base_radio_selected);
                        payType = 3;
                    }else{
                        return;
                    }
                }
                ((TextView) popup.findViewById(R.id.spop_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // payDialog is assigned below, before the popup can be shown, so it is set
                        // by the time cancel is tapped.
                        payDialog.dismiss();
                    }
                });
                alipay.setTitleText(R.string.ali_pay);
                alipay.setLeftIcon(R.drawable.ic_pay_ali);
                // Exactly one option carries the selected icon, the one matching payType; for
                // example, payType 2 marks only WeChat.
                if (payType == 1)
                    alipay.setRightIcon(R.drawable.ic_base_radio_selected);
                else
                    alipay.setRightIcon(R.drawable.ic_base_radio_normal);
                weichatPay.setTitleText(R.string.wechat_pay);
                weichatPay.setLeftIcon(R.drawable.ic_pay_wechat);
                if (payType == 2)
                    weichatPay.setRightIcon(R.drawable.ic_base_radio_selected);
                else
                    weichatPay.setRightIcon(R.drawable.ic_base_radio_normal);
                cashPay.setTitleText(R.string.cash_pay);
                cashPay.setLeftIcon(R.drawable.ic_pay_cash);
                if (payType == 3)
                    cashPay.setRightIcon(R.drawable.ic_base_radio_selected);
                else
                    cashPay.setRightIcon(R.drawable.ic_base_radio_normal);
                // A new popup is made on every tap and replaces the field, so the dismiss calls in
                // onClick act on the latest one.
                payDialog = new ActionPopup(BuyAndPayActivity.this) {
                };
                payDialog.addToContainer(popup);
                payDialog.showAtBottom(v);
            }
        });

    }


    /**
     * Set views' value and status from the loaded order.
     */
    public final void bindOrderViews() {
        imageLoader = new ImageLoader(this);
        // Only the first detail item is shown, while the total comes from the order's pay amount
        // rather than price times quantity.
        imageLoader.displayImage(medicalImage, order.getDetails().get(0).getMedical().getPicture());
        nameView.setText(order.getDetails().get(0).getMedical().getName());
        numText.setText("x" + order.getDetails().get(0).getNum());
        priceText.setText("￥" + priceFormat.format(order.getDetails().get(0).getMedical().getPrice()));
        totalText.setText(StringUtils.colorText(BuyAndPayActivity.this, "￥" + priceFormat.format(order.getPayAmount()), R.color.common_text_theme));
        // For a product whose onlinePay is "0" and offlinePay is "1", the method label reads cash
        // and the button reads confirm order.
        if (StringUtils.isNotEmpty(order.getDetails().get(0).getMedical().getOnlinePay()) && order.getDetails().get(0).getMedical().getOnlinePay().equals("0")) {
            onlinePay = false;
        }
        if (StringUtils.isNotEmpty(order.getDetails().get(0).getMedical().getOfflinePay()) && order.getDetails().get(0).getMedical().getOfflinePay().equals("1")) {
            offlinePay = true;
        }
        payMethodView.setRightIcon(R.drawable.ic_arrow_right);
        if (!onlinePay && offlinePay) {
            payMethodView.setValueText((CharSequence) getString(R.string.cash_pay));
            payButton.setText(getString(R.string.confirm_order));
        }
        // The creation time is shown only when present.
        if (order.getCreatetime()!= null) {
            timeText.setText(DateUtils.formatDateTime(order.getCreatetime()));
        }
        // Starts with the receiver label and appends the name, then a space and the phone,
        // skipping whichever is null.
        String contact = getString(R.string.receiver);
        if (order.getOrderExpress() != null && order.getOrderExpress().getLinkName() != null)
            contact += order.getOrderExpress().getLinkName();
        if (order.getOrderExpress() != null && order.getOrderExpress().getLinkTel() != null)
            contact += " " + order.getOrderExpress().getLinkTel();
        contactText.setText(contact);
        // The address is shown only when all four parts are non-empty, and they are joined with no
        // separator.
        if (order.getOrderExpress() != null && StringUtils.isNotEmpty(order.getOrderExpress().getProvince()) && StringUtils.isNotEmpty(order.getOrderExpress().getCity()) && StringUtils.isNotEmpty(order.getOrderExpress().getArea()) && StringUtils.isNotEmpty(order.getOrderExpress().getAddress()))
            addressText.setText(order.getOrderExpress().getProvince() + order.getOrderExpress().getCity() + order.getOrderExpress().getArea() + order.getOrderExpress().getAddress());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ad_tv_pay:
                // Type 3 goes to the cash request; any other value goes to PayManager, where 2
                // maps to WeChat Pay and every other value, including 1, maps to Alipay.
                if (payType == 3) {
                    submitCashOnDelivery(getIntent().getStringExtra("orderCode"));
                } else {
                    new PayManager(BuyAndPayActivity.this, getIntent().getStringExtra("orderCode"), payType == 2 ? PayManager.TYPE_WXPAY : PayManager.TYPE_ALIPAY, 1, v) {
                        @Override
                        public void onPayFail() {
                            super.onPayFail();
                            // Failure and success both lead to the same orders screen and close
                            // this one.
                            MineOrdersActivity.startFromStore(BuyAndPayActivity.this);
                            BuyAndPayActivity.this.finish();
                        }

                        @Override
                        public void onPaySuccess() {
                            super.onPaySuccess();
                            MineOrdersActivity.startFromStore(BuyAndPayActivity.this);
                            BuyAndPayActivity.this.finish();
                        }
                    }.pay();
                }
                break;
            case R.id.bap_ll_goods: {
                // Opens the product page only when the order and its first detail have loaded.
                if (order != null && order.getDetails() != null && order.getDetails().size() > 0)
                    GoodsDetailActivity.start(BuyAndPayActivity.this, order.getDetails().get(0).getMedicalId(), order.getDetails().get(0).getMedical().getType());
            }
                break;
            case R.id.spop_alipay: {
                // Each popup choice dismisses the popup, stores its type, updates the method
                // label, and sets the button text to pay now for online methods or confirm order
                // for cash.
                payDialog.dismiss();
                payType = 1;
                payMethodView.setValueText(R.string.ali_pay);
                payButton.setText(getString(R.string.pay_now));
            }
            break;
            case R.id.spop_weixin_pay:
                payDialog.dismiss();
                payType = 2;
                payMethodView.setValueText(R.string.wechat_pay);
                payButton.setText(getString(R.string.pay_now));
                break;
            case R.id.spop_cash_pay:
                payDialog.dismiss();
                payType = 3;
                payMethodView.setValueText(R.string.cash_pay);
                payButton.setText(getString(R.string.confirm_order));
                break;
            default:
                break;
        }

    }

    /**
     * Shows the loading dialog while the request runs; on error only the base handling runs and
     * the screen stays open, and on success it moves to the orders list.
     */
    public final void submitCashOnDelivery(String orderCode) {
        CashdeliveryOrderReq req = new CashdeliveryOrderReq(orderCode);
        new CachedRequest<Rsp>(this, req, getLoadingDialog()) {


            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                MineOrdersActivity.startFromStore(BuyAndPayActivity.this);
                BuyAndPayActivity.this.finish();
            }

        }.setNormalPriority();
    }
}
