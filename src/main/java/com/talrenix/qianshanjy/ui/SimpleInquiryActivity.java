/*
 * Shows a screen with a dial button that first asks the server whether the user has an unfinished
 * inquiry. When the answer is "1", it offers a choice between calling the phone number and opening
 * MyInquiryActivity; any other answer places the call at once. A failed request does nothing
 * beyond the base error handling.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import app.util.AndroidUtils;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.GetCheckUnFinishReq;
import com.talrenix.qianshanjy.rsp.GetCheckUnFinishRsp;

public class SimpleInquiryActivity extends BaseActivity {
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dial_now: {
                // A new check is sent on every tap, so the answer reflects the state at that
                // moment.
                GetCheckUnFinishReq req = new GetCheckUnFinishReq();
                new CachedRequest<GetCheckUnFinishRsp>(this, req, getLoadingDialog()) {
                    @Override
                    public void handleError(GetCheckUnFinishRsp rsp) {
                        super.handleError(rsp);
                    }

                    @Override
                    public void handleSuccess(GetCheckUnFinishRsp rsp) {
                        super.handleSuccess(rsp);
                        String hasInquiry = rsp.getHasUnFinish();
                        // With the constant first, a null value does not throw and falls through
                        // to the direct call.
                        if ("1".equals(hasInquiry)) {
                            Activity activity = SimpleInquiryActivity.this;
                            // The first button (继续拨打) runs onConfirm and places the call; the
                            // second (在线咨询) runs onCancel and opens the inquiry.
                            BaseDialog dialog = new MessageDialog(activity, getString(R.string.has_online_inquiry)) {
                                @Override
                                public void onConfirm() {
                                    AndroidUtils.callPhone(SimpleInquiryActivity.this, getString(R.string.phone_number));
                                }

                                @Override
                                public void onCancel() {
                                    startActivity(new Intent(SimpleInquiryActivity.this, MyInquiryActivity.class));
                                }
                            };
                            dialog.addButtons(getString(R.string.continue_dial_phone), getString(R.string.online_go));
                            dialog.show();
                        } else {
                            //拨打电话
                            AndroidUtils.callPhone(SimpleInquiryActivity.this, getString(R.string.phone_number));
                        }
                    }
                }.setNormalPriority();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_inquiry);
    }
}
