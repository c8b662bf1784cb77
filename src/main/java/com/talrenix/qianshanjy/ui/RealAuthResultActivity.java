/*
 * Shows the result of real-name verification. loadAuthState first renders the state passed in the
 * launching intent, then asks the server for the latest record and renders that instead. Both
 * paths treat state "1" as approved and "2" as rejected. setAuthState switches the success and
 * failure layouts, status text, colour, icons and the re-verify button together. initViews must
 * run before loadAuthState, because every render writes into the views it looks up. needReauth,
 * written by setAuthState, decides in onClick whether the button opens RealAuthActivity before
 * this screen closes.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.GetMedRecBaseInfoReq;
import com.talrenix.qianshanjy.rsp.GetMedRecBaseInfoRsp;

import app.request.CachedRequest;

/**
 * 实名认证结果
 */
public class RealAuthResultActivity extends BaseActivity {
    public TextView reauthButton;//重新认证
    public TextView tipView;
    public TextView nameText;//姓名
    public TextView cardNoText;//身份证号
    public LinearLayout successLayout, failLayout;
    public TextView statusText;
    public TextView reasonText;
    public ImageView statusImage;
    /**
     * Always the inverse of the last state passed to setAuthState; onClick reads it.
     */
    public boolean needReauth;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reauthButton:
                // The button closes this screen in either state; RealAuthActivity is opened first
                // only when the last rendered state was a rejection.
                if (needReauth)
                    startActivity(new Intent(this, RealAuthActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realauth_result_activity);
        initViews();
        loadAuthState();
    }

    public final void loadAuthState() {
        String checkState = getIntent().getStringExtra("checkState");
        if ("1".equals(checkState)) {
            setAuthState(true);
            nameText.setText(getIntent().getStringExtra("name"));
            String cardNo = getIntent().getStringExtra("cardNo");
            // Keeps the first 14 characters and appends four asterisks, so the card number needs
            // at least 14 characters; an 18-character number shows its first 14 characters, then
            // "****".
            cardNoText.setText(cardNo.substring(0, 14) + "****");
        } else if ("2".equals(checkState)) {
            // Any state other than "1" or "2" matches neither branch, and the layout stays as
            // inflated until the server response arrives.
            reasonText.setVisibility(View.VISIBLE);
            reasonText.setText(getString(R.string.text_rejected_reason) + getIntent().getStringExtra("noPassRea"));
            setAuthState(false);
        }


        //最新的状态
        GetMedRecBaseInfoReq baseInfoReq = new GetMedRecBaseInfoReq();
        new CachedRequest<GetMedRecBaseInfoRsp>(this, baseInfoReq) {
            @Override
            public void handleSuccess(GetMedRecBaseInfoRsp rsp) {
                String checkState = rsp.getCheckState();
                // The reason is hidden first so that an approved response does not keep showing a
                // rejection reason that came from the intent.
                reasonText.setVisibility(View.GONE);
                if ("1".equals(checkState)) {
                    setAuthState(true);
                    nameText.setText(rsp.getRealName());
                    String cardNo = rsp.getCardNo();
                    // Same masking as the intent path: first 14 characters plus "****".
                    cardNoText.setText(cardNo.substring(0, 14) + "****");
                } else if ("2".equals(checkState)) {
                    setAuthState(false);
                    reasonText.setVisibility(View.VISIBLE);
                    reasonText.setText(getString(R.string.text_rejected_reason) + rsp.getNoPassRea());
                }
            }

            @Override
            public void handleError(GetMedRecBaseInfoRsp rsp) {
                super.handleError(rsp);
            }
        }.setNormalPriority();
    }

    public final void initViews() {
        getTitleBar().setTitle(getString(R.string.text_real_name));
        reauthButton = (TextView) findViewById(R.id.reauthButton);
        tipView = (TextView) findViewById(R.id.tipView);
        nameText = (TextView) findViewById(R.id.nameText);
        cardNoText = (TextView) findViewById(R.id.cardNoText);
        successLayout = (LinearLayout) findViewById(R.id.successLayout);
        failLayout = (LinearLayout) findViewById(R.id.failLayout);
        statusText = (TextView) findViewById(R.id.statusText);
        reasonText = (TextView) findViewById(R.id.reasonText);
        statusImage = (ImageView) findViewById(R.id.statusImage);
    }

    public final void setAuthState(Boolean success) {
        // The tip is hidden whichever state is rendered, since a state is now known.
        tipView.setVisibility(View.INVISIBLE);
        successLayout.setVisibility(success ? View.VISIBLE : View.INVISIBLE);
        failLayout.setVisibility(success ? View.INVISIBLE : View.VISIBLE);
        reauthButton.setVisibility(success ? View.INVISIBLE : View.VISIBLE);
        statusText.setText(success ? R.string.text_realauth_success : R.string.text_realauth_failure);
        statusText.setTextColor(getResources().getColor(success ? R.color.success_text : R.color.failure_text));
        statusText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(success ? R.drawable.good : R.drawable.warning), null, null, null);
        statusImage.setImageResource(success ? R.drawable.approved_icon : R.drawable.rejected_icon);
        // On success the button is also invisible, so its empty text is never seen.
        reauthButton.setText(success ? "" : getString(R.string.text_reauth));
        needReauth = !success ? true : false;
    }
}
