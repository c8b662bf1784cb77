/*
 * Drives one order payment: pay disables the trigger view, asks the server for payment parameters
 * according to payType, and hands a usable response to the matching launcher from app.alipay,
 * app.wxpay or app.longpay. The WeChat and instalment routes first register a broadcast receiver
 * on the activity to get the result. The request handlers and the WeChat receiver report through
 * the public onPay* methods, and each of these re-enables the view.
 */
package app.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import app.alipay.PayInfoLauncher;
import app.longpay.LongPayLauncher;
import app.longpay.SdkMsgReceiver;
import util.StringUtils;
import app.wxpay.WxPayLauncher;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.GetLongPayInfoReq;
import com.talrenix.qianshanjy.req.GetPayInfoReq;
import com.talrenix.qianshanjy.req.GetWXPayInfoReq;
import com.talrenix.qianshanjy.rsp.GetLongPayInfoRsp;
import com.talrenix.qianshanjy.rsp.GetPayInfoRsp;
import com.talrenix.qianshanjy.rsp.GetWXPayInfoRsp;
import com.talrenix.qianshanjy.ui.BaseActivity;

public class PayManager {

	/**
	 * Selects the route in pay(); TYPE_PAY_AFTER has no branch there.
	 */
	public static final int TYPE_WXPAY = 1;
	public static final int TYPE_ALIPAY = 2;
	public static final int TYPE_PAY_AFTER = 3;
	public static final int TYPE_PAY_LONG = 4;//分期付款

	public static final int MALL_TYPE = 1;  // 商城
	public static final int APPOINTMENT_TYPE = 2; // 预约
	public static final int IOT_TYPE = 3; // IOT 设备

	/**
	 * Values of the wxpayCode broadcast extra. WxpayReceiver treats any code other than 0 and -1,
	 * including -2, as a cancel.
	 */
	public static final int CODE_WXPAY_SUCCESS = 0;
	public static final int CODE_WXPAY_FAIL = -1;
	public static final int CODE_WXPAY_FAIL_CANCLE = -2;

	public String orderCode;//用户端订单流水号
	public int payType = TYPE_ALIPAY;//支付方式
	public int type = MALL_TYPE;//订单类型，支付时使用

	public BaseActivity mBaseActivity;
	public View view;
	/**
	 * Created on first registration and reused afterwards.
	 */
	public WxpayReceiver wxpayBroadcastReceiver;
	public SdkMsgReceiver sdkMsgBroadcastReceiver;

	public PayManager(BaseActivity mBaseActivity, String orderCode, int payType, int type, View view) {
		this.mBaseActivity = mBaseActivity;
		this.orderCode = orderCode;
		this.payType = payType;
		this.type = type;
		this.view = view;
	}

	/**
	 * Requests the payment string. A non-empty payInfo goes to the launcher, while a null response
	 * or an empty payInfo is reported as success right away. Errors re-enable the view and show
	 * the failure message.
	 */
	public void getPayInfo(String orderCode, int type) {
		GetPayInfoReq req = new GetPayInfoReq(orderCode,type);

		new CachedRequest<GetPayInfoRsp>(mBaseActivity, req, mBaseActivity.getLoadingDialog()) {
			@Override
			public void handleError(GetPayInfoRsp rsp) {
				super.handleError(rsp);
				setViewEnable(true);
				onPayFail();
			}

			@Override
			public void handleSuccess(GetPayInfoRsp rsp) {
				super.handleSuccess(rsp);
				if (rsp != null && StringUtils.isNotEmpty(rsp.getPayInfo()))
					onGetPayInfoSuccess(rsp.getPayInfo());
				else
					onPaySuccess();
			}
		}.setNormalPriority();
	}


	/**
	 * Same flow as getPayInfo, except the response is launchable only when its sign is non-empty,
	 * and the whole response goes to the WeChat launcher.
	 */
	public void getWXPayInfo(String orderCode, int type) {
		GetWXPayInfoReq req = new GetWXPayInfoReq(orderCode,type);

		new CachedRequest<GetWXPayInfoRsp>(mBaseActivity, req, mBaseActivity.getLoadingDialog()) {
			@Override
			public void handleError(GetWXPayInfoRsp rsp) {
				super.handleError(rsp);
				setViewEnable(true);
				onPayFail();
			}

			@Override
			public void handleSuccess(GetWXPayInfoRsp rsp) {
				super.handleSuccess(rsp);
				if (rsp != null && StringUtils.isNotEmpty(rsp.getSign()))
					onGetWXPayInfoSuccess(rsp);
				else
					onPaySuccess();
			}
		}.setNormalPriority();
	}


	/**
	 * Instalment variant, keyed on a non-empty URL instead.
	 */
	private void getLongPayInfo(String orderCode, int type) {
		GetLongPayInfoReq req = new GetLongPayInfoReq(orderCode,type);

		new CachedRequest<GetLongPayInfoRsp>(mBaseActivity, req, mBaseActivity.getLoadingDialog()) {
			@Override
			public void handleError(GetLongPayInfoRsp rsp) {
				super.handleError(rsp);
				setViewEnable(true);
				onPayFail();
			}

			@Override
			public void handleSuccess(GetLongPayInfoRsp rsp) {
				super.handleSuccess(rsp);
				if (rsp != null && StringUtils.isNotEmpty(rsp.getUrl()))
					onGetLongPayInfoSuccess(rsp.getUrl());
				else
					onPaySuccess();
			}
		}.setNormalPriority();
	}


	/**
	 * Registers the receiver before launching, so the result broadcast has a listener once the
	 * payment flow reports back.
	 */
	private void onGetLongPayInfoSuccess(String url) {
		registerLongReceiver();
		LongPayLauncher launcher = new LongPayLauncher(this);
		launcher.startPay(url);
	}

	private void onGetPayInfoSuccess(String payInfo) {
		PayInfoLauncher launcher = new PayInfoLauncher(this);
		launcher.startPay(payInfo);
	}

	/**
	 * Same order as the instalment route: register the receiver first, then launch with the
	 * response and the view.
	 */
	private void onGetWXPayInfoSuccess(GetWXPayInfoRsp rsp) {
		registerReceiver();
		WxPayLauncher launcher = new WxPayLauncher(this);
		launcher.startPay(rsp,view);
	}



	/**
	 * 注册广播接收者以接受支付结果
	 */
	private void registerLongReceiver() {
		// One receiver instance is kept. It unregisters itself after each broadcast it gets, so a
		// later call can register the same instance again.
		if (sdkMsgBroadcastReceiver == null) {
			sdkMsgBroadcastReceiver = new SdkMsgReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					super.onReceive(context, intent);

					mBaseActivity.unregisterReceiver(sdkMsgBroadcastReceiver);
				}
			};
		}

		sdkMsgBroadcastReceiver.setPayManager(this);
		mBaseActivity.registerReceiver(sdkMsgBroadcastReceiver, sdkMsgBroadcastReceiver.getIntentFilter());
	}

	/**
	 * 微信支付结果广播
	 */
	private void registerReceiver() {
		if (wxpayBroadcastReceiver == null) {
			wxpayBroadcastReceiver = new WxpayReceiver();
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.talrenix.qianshanjy.action.WXPAY_PUSH");
		mBaseActivity.registerReceiver(wxpayBroadcastReceiver, intentFilter);

	}

	public class WxpayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A null context or intent is ignored, and the receiver stays registered.
			if (context == null || intent == null)
				return;

			if (intent.getAction().equals("com.talrenix.qianshanjy.action.WXPAY_PUSH")) {

				// Unregisters before acting, so only the first matching broadcast is handled. A
				// missing wxpayCode extra defaults to -1 and counts as failure; -2 or any unknown
				// code falls to cancel.
				mBaseActivity.unregisterReceiver(wxpayBroadcastReceiver);
				int errCode = intent.getIntExtra("wxpayCode", CODE_WXPAY_FAIL);
				switch (errCode) {
					case CODE_WXPAY_SUCCESS:
						onPaySuccess();
						break;
					case CODE_WXPAY_FAIL:
						onPayFail();
						break;

					default:
						onPayCancel();
						break;
				}
			}
		}
	}

	public BaseActivity getActivityContext() {
		return mBaseActivity;
	}

	/**
	 * Instalment errors only re-enable the view; unlike a failure, no message is shown.
	 */
	public void onLongPayError() {
		onPayError();
	}

	public void onPayError() {
		setViewEnable(true);
	}

	public void onPayCancel() {
		mBaseActivity.getLoadingDialog().showMessage(R.string.pay_cancle_notice);
		setViewEnable(true);
	}

	public void onPaying() {
		mBaseActivity.getLoadingDialog().showMessage(R.string.paying);
		setViewEnable(true);
	}

	public void onPaySuccess() {
		mBaseActivity.getLoadingDialog().showMessage(R.string.pay_success);
		setViewEnable(true);
	}

	public void onPayFail() {
		mBaseActivity.getLoadingDialog().showMessage(R.string.pay_false);
		setViewEnable(true);
	}

	/**
	 * A null view is allowed and is skipped.
	 */
	private void setViewEnable(boolean b) {
		if (view != null) {
			view.setEnabled(b);
		}
	}

	/**
	 * The view stays disabled until an outcome callback runs. Only ALIPAY, WXPAY and PAY_LONG
	 * start a request.
	 */
	public void pay() {
		setViewEnable(false);
		if (payType == TYPE_ALIPAY)
			getPayInfo(orderCode,type);
		else if (payType == TYPE_WXPAY) {
			getWXPayInfo(orderCode,type);
		}else if (payType==TYPE_PAY_LONG){
			getLongPayInfo(orderCode,type);
		}
	}

}
