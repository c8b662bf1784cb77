/*
 * Receives WeChat payment callbacks and rebroadcasts each result code within this app, then
 * closes. onCreate and onNewIntent both hand the intent to the SDK, which calls onResp.
 */
package com.talrenix.qianshanjy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}
	
	/**
	 * 把支付结果码广播出去
	 */
	@Override
	public void onResp(BaseResp baseResp) {
		Log.d("WXPayEntryActivity", "errCode = " + baseResp.errCode);
		
		Intent intent = new Intent();
        intent.setAction("com.talrenix.qianshanjy.action.WXPAY_PUSH");
        // Limiting delivery to this package keeps the payment code away from other apps; listeners
        // read it from the wxpayCode int extra.
        intent.setPackage(getPackageName());
        intent.putExtra("wxpayCode", baseResp.errCode);
        sendBroadcast(intent);
        // No screen is shown; the activity ends right after broadcasting.
        finish();
	}
}
