/*
 * Lets the user pick a quantity and a delivery address for one product, then places an order for
 * it. onCreate finds the views, then requests the product named by the "id" extra and the user's
 * address list. addressId is shared state: it is set from the first listed address or from an
 * address returned by the address screen, and it is reset to 0 on one error code, and submitting
 * is refused unless it is positive. The quantity widget reports through onNumChange, which
 * refreshes the count and, once the product is known, the total. A successful order passes its
 * order code to BuyAndPayActivity and finishes this screen.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.jsbridge.Callback;
import com.talrenix.qianshanjy.model.Address;
import com.talrenix.qianshanjy.model.Cart;
import com.talrenix.qianshanjy.req.AddOrderReq;
import com.talrenix.qianshanjy.req.GetAddrListReq;
import com.talrenix.qianshanjy.req.GetMadicalReq;
import com.talrenix.qianshanjy.rsp.AddOrderRsp;
import com.talrenix.qianshanjy.rsp.GetAddrListRsp;
import com.talrenix.qianshanjy.rsp.GetMadicalRsp;
import com.talrenix.qianshanjy.ui.view.AddAndSubView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.request.CachedRequest;
import app.request.ImageLoader;
import util.JsonUtils;
import app.util.Logger;
import util.StringUtils;

import org.json.JSONObject;

/**
 * The activity of buying a medical product, contains the product's info, quantity, delivery address and a submit button.
 */

public class BuyGoodsActivity extends BaseActivity implements AddAndSubView.NumChangeListener {
    public ImageView medicalImage;
    public TextView nameView, numText, priceText, totalText, contactText, addressText, submitButton;
    public AddAndSubView quantityView;
    public ImageLoader imageLoader;
    public GetMadicalRsp medical;
    public Address address;
    public DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * 0 means no address is chosen; onClick submits only when this is above 0.
     */
    public int addressId = 0;

    public static void startFromJsBridge(Context context, JSONObject args, Callback callback) {
        // optInt yields 0 when "medicalId" is missing or not a number, so no screen opens in that
        // case.
        if (args != null && args.optInt("medicalId") != 0)
            context.startActivity(new Intent(context, BuyGoodsActivity.class).putExtra("id", args.optInt("medicalId")));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_pay_activity_buy_goods);
        initViews();
        // Created before loadMedical, because bindMedicalViews uses it to show the picture.
        imageLoader = new ImageLoader(this);
        loadMedical();
        loadAddress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with data carries the chosen address as JSON in "data". An OK result
        // without data makes the list reload instead. requestCode is not checked.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                address = JsonUtils.fromJson(data.getStringExtra("data"), Address.class);
                addressId = address.getId();
                // The contact line is replaced only when both name and phone exist, and the phone
                // is masked.
                if (address != null && address.getLinkName() != null && address.getLinkTel() != null)
                    contactText.setText(getString(R.string.receiver) + address.getLinkName() + " " + maskPhone(address.getLinkTel()));
                // Only the province is checked for emptiness; city, area and address are appended
                // as they come.
                if (StringUtils.isNotEmpty(address.getProvince()))
                    addressText.setText(address.getProvince() + address.getCity() + address.getArea() + address.getAddress());
            } else {
                loadAddress();
            }
        }
    }

    public final void loadAddress() {
        GetAddrListReq getAddrListReq = new GetAddrListReq();
        new CachedRequest<GetAddrListRsp>(this, getAddrListReq, false, null, false) {
            @Override
            public void handleError(GetAddrListRsp getAddrListRsp) {
                super.handleError(getAddrListRsp);
                // Error code 10005 is handled like an empty list: the address is cleared and the
                // add-address prompt is shown. Other errors leave the views unchanged.
                if (getAddrListRsp.getErrCode() == 10005) {
                    addressId = 0;
                    contactText.setText(R.string.no_address);
                    addressText.setText(R.string.add_addr_tips);
                }
            }

            @Override
            public void handleSuccess(GetAddrListRsp getAddrListRsp) {
                super.handleSuccess(getAddrListRsp);
                if (getAddrListRsp != null) {
                    if (getAddrListRsp.getList() != null && getAddrListRsp.getList().size() > 0) {
                        // The first entry in the list becomes the default delivery address.
                        addressId = getAddrListRsp.getList().get(0).getId();
                        String contact = getString(R.string.receiver);
                        if (getAddrListRsp.getList().get(0) != null && getAddrListRsp.getList().get(0).getLinkName() != null)
                            contact += getAddrListRsp.getList().get(0).getLinkName();
                        if (getAddrListRsp.getList().get(0) != null && getAddrListRsp.getList().get(0).getLinkTel() != null)
                            contact += " " + maskPhone(getAddrListRsp.getList().get(0).getLinkTel());
                        contactText.setText(contact);
                        if (StringUtils.isNotEmpty(getAddrListRsp.getList().get(0).getProvince()))
                            addressText.setText(getAddrListRsp.getList().get(0).getProvince() + getAddrListRsp.getList().get(0).getCity() + getAddrListRsp.getList().get(0).getArea() + getAddrListRsp.getList().get(0).getAddress());
                    } else {
                        contactText.setText(R.string.no_address);
                        addressText.setText(R.string.add_addr_tips);
                    }
                }
            }
        }.setNormalPriority();
    }

    public final void loadMedical() {
        // The product id falls back to 1 when the extra is missing; submitOrder reads it the same
        // way, so the ordered id matches the one shown.
        GetMadicalReq getMedicalReq = new GetMadicalReq(getIntent().getIntExtra("id", 1));
        new CachedRequest<GetMadicalRsp>(this, getMedicalReq) {
            @Override
            public void handleError(GetMadicalRsp getMedicalRsp) {
                super.handleError(getMedicalRsp);
                // A product that fails to load shows a toast and closes the screen, since nothing
                // here can be bought without it.
                BuyGoodsActivity.this.getLoadingDialog().showToast(R.string.goods_not_found);
                BuyGoodsActivity.this.finish();
            }

            @Override
            public void handleSuccess(GetMadicalRsp getMedicalRsp) {
                super.handleSuccess(getMedicalRsp);
                medical = getMedicalRsp;
                bindMedicalViews();
                Logger.log("添加订单成功");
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
        submitButton = (TextView) findViewById(R.id.ad_tv_submit);
        submitButton.setOnClickListener(this);
        quantityView = (AddAndSubView) findViewById(R.id.aasv);
        quantityView.setOnNumChangeListener(this);
    }

    /**
     * Set views' value and status from the loaded product.
     */
    public final void bindMedicalViews() {
        if (medical != null) {
            imageLoader.displayImage(medicalImage, medical.getPicture());
            nameView.setText(medical.getName());
            // The quantity may have been changed while the product loaded; the total is for it.
            numText.setText("x" + quantityView.getNum());
            priceText.setText("￥" + priceFormat.format(medical.getPrice()));
            totalText.setText(StringUtils.colorText(BuyGoodsActivity.this, getString(R.string.total_fee) + priceFormat.format(medical.getPrice() * quantityView.getNum()), R.color.common_text_theme));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ad_tv_submit:
                // Without a positive addressId the order is not sent, and a toast asks the user to
                // choose an address.
                if (addressId > 0) {
                    submitOrder();
                } else
                    getLoadingDialog().showToast(R.string.chose_address);
                break;
            case R.id.bgd_ll_address:
                // The chosen address comes back through onActivityResult; this request uses code
                // 100.
                AddressEditListActivity.startForResult(this, 1, addressId, 100);
                break;
        }
    }

    public final void submitOrder() {
        // The order holds a single cart line with the current quantity and the product id from the
        // intent.
        List<Cart> list = new ArrayList<>();
        Cart cart = new Cart();
        cart.setNum(quantityView.getNum());
        cart.setMedicalId(getIntent().getIntExtra("id", 1));
        list.add(cart);
        AddOrderReq req = new AddOrderReq(list, addressId);
        new CachedRequest<AddOrderRsp>(this, req) {


            @Override
            public void handleError(AddOrderRsp rsp) {
                super.handleError(rsp);
                Logger.log("添加订单失败");
            }

            @Override
            public void handleSuccess(AddOrderRsp rsp) {
                super.handleSuccess(rsp);
                Logger.log("添加订单成功");
                // The order code is passed under "orderCode", the extra BuyAndPayActivity reads to
                // load the order.
                startActivity(new Intent(BuyGoodsActivity.this, BuyAndPayActivity.class).putExtra("orderCode", rsp.getOrderCode()));
                BuyGoodsActivity.this.finish();
            }

        }.setNormalPriority();
    }

    @Override
    public void onNumChange(View v, int num) {
        numText.setText("x" + num);
        // Skipped until the product has loaded; for a price of 12.5 and num 3 this shows ￥37.50.
        if (medical != null)
            totalText.setText("￥" + priceFormat.format(medical.getPrice() * num));
    }

    /**
     * Hides the middle digits of a mobile number, e.g. 138****5678.
     */
    public final String maskPhone(String phone) {
        // Keeps the first three characters and everything from index 7, so an 11-digit number
        // keeps its length; any value isPhoneNumber rejects is returned unchanged.
        return StringUtils.isPhoneNumber(phone) ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }
}
