/*
 * Shows a goods detail page in the web view and handles the buttons of an action popup. The goods
 * id comes from the "id" extra, defaulting to 1, and the page path comes from the request's
 * getAction. Consult-now opens RemoteInquiryActivity with "goto" set to 1. Contact builds a
 * phone-number input dialog prefilled with the stored mobile number, and call-service dials the
 * customer phone number. Each of the four handled buttons dismisses actionDialog.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.GetGoodsDetailReq;
import com.talrenix.qianshanjy.rsp.LoginRsp;

import app.dialog2.ActionPopup;
import app.dialog2.InputDialog;

import app.util.AndroidUtils;
import util.JsonUtils;
import util.StringUtils;

public class GoodsDetailActivity extends WebViewActivity {
    public GetGoodsDetailReq request;

    public static void start(Context context, int goodId, int service) {
        Intent i = new Intent(context, GoodsDetailActivity.class);
        i.putExtra("id", goodId);
        i.putExtra("type", service);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initContent(savedInstanceState, R.layout.activity_goods_detail);
        int goodsId = getIntent().getIntExtra("id", 1);
        int type = getIntent().getIntExtra("type", 1);
        // The request is used only to derive the page path passed to loadPage.
        request = new GetGoodsDetailReq(goodsId);
        loadPage(getString(R.string.q_goodsdetail), request.getAction());
    }

    public ActionPopup actionDialog = null;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.q_goodsdetail_dialog_rightnow:
                Intent i = new Intent(this, RemoteInquiryActivity.class);
                i.putExtra("goto", 1);
                startActivity(i);
                actionDialog.dismiss();
                break;
            case R.id.q_goodsdetail_dialog_contact:
                InputDialog inputDialog = new InputDialog(GoodsDetailActivity.this, getString(R.string.pnpc_title)) {
                    @Override
                    public void onConfirm(String text) {

                        // Text that does not pass the phone-number check is ignored and no message
                        // is shown.
                        if (StringUtils.isPhoneNumber(text)) {
                            getLoadingDialog().showMessage(R.string.pnpc_tips2);

                        }
                    }
                };

                // The limit of 1 to 11 characters matches the length the number check accepts as
                // input.
                inputDialog.setInputLimit(1, 11);
                inputDialog.addButtons(getString(R.string.confirm), getString(R.string.cancel));
                // The stored "userInfo" JSON is parsed as a LoginRsp, and "{}" stands in when
                // nothing is stored.
                inputDialog.setText2(JsonUtils.fromJson(preferences.getString("userInfo", "{}"), LoginRsp.class).getMobile());
                actionDialog.dismiss();
                break;
            case R.id.q_goodsdetail_dialog_call_service:
                AndroidUtils.callPhone(this, getString(R.string.customer_phone));
                actionDialog.dismiss();
                break;

            case R.id.q_goodsdetail_dialog_cancel:
                actionDialog.dismiss();
                break;
            default:

                break;
        }

    }
}
