/*
 * Lets the user recharge an IoT device by choosing a device code, a pay package and a pay type,
 * then creating an order and handing it to PayManager. The device code comes from the "code" extra
 * or from a scan result, and is kept only as the device row's hint text, which pay3 reads back.
 * loadPackages fills a grid through PayPackageAdapter, and taps in the grid update the shared
 * packageId and both amount displays. payType starts at 1 and the pay-type sheet switches it
 * between 1 and 2. After a successful payment the activity returns RESULT_OK and closes.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.IotPayPackageVO;
import com.talrenix.qianshanjy.req.IotCreateOrderReq;
import com.talrenix.qianshanjy.req.IotPayPackageReq;
import com.talrenix.qianshanjy.rsp.IotCreateOrderRsp;
import com.talrenix.qianshanjy.rsp.IotPayPackageRsp;
import com.talrenix.qianshanjy.ui.view.Preference;

import java.util.List;

import app.dialog2.ActionPopup;
import app.request.CachedRequest;
import app.request.PayManager;

import app.util.AndroidUtils;
import util.StringUtils;

public class IotDeviceRechargeActivity extends BaseActivity{

	private Preference devicePref;
	private Preference amountPref;
	private Preference payTypePref;
	private TextView amountText;
	private TextView payButton;
	/**
	 * Id of the chosen package. It stays 0 until packages load, and pay3 refuses any value below
	 * 1.
	 */
	private int packageId;
	private ActionPopup payDialog;
	private PayPackageAdapter packageAdapter;
	/**
	 * 1 means WeChat pay and 2 means Alipay, matching the sheet's checkmarks and the hint texts
	 * set in onClick.
	 */
	private int payType = 1;
	private String deviceCode;
	
	/**
	 * Started for a result, so the caller learns of a finished payment through RESULT_OK. A null
	 * or empty code leaves the device row without a hint.
	 */
	public static void start(Activity activity, String code, int requestCode) {
		Intent intent = new Intent(activity, IotDeviceRechargeActivity.class);
		intent.putExtra("code", code);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iot_device_recharge);
		// The right title-bar button opens the recharge history with a plain start, so no result
		// comes back.
		getTitleBar().setRightButton(R.string.recharge_history, false, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IotDeviceRechargeActivity.this, RechargeHistoryActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void bindViews() {
		super.bindViews();
		devicePref = (Preference)findViewById(R.id.device_id);
		devicePref.getContentlLayout().setGravity(Gravity.CENTER_VERTICAL);
		amountPref = (Preference)findViewById(R.id.amount);
		payTypePref = (Preference)findViewById(R.id.pay_type);;
		amountText = (TextView)findViewById(R.id.recharge_amount);
		payButton = (TextView) findViewById(R.id.pay);
		payButton.setOnClickListener(this);
		// Only the hint text carries the code onward; payment reads the hint, not this field.
		deviceCode = getIntent().getStringExtra("code");
		if (StringUtils.isNotEmpty(deviceCode)) {
			devicePref.setHintText(deviceCode);
		} 
		// Loading starts after amountPref and amountText are bound, because the success callback
		// writes to both.
		loadPackages();
	}
	
	/**
	 * Accepts any RESULT_OK that has data, whatever the requestCode, and shows the "deviceCode"
	 * extra sent back by IotScanOrBandActivity as the hint that pay3 later reads.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data !=null) {
				String deviceCode = data.getStringExtra("deviceCode");
				devicePref.setHintText(deviceCode);
			}
		}
	};
	
	public void loadPackages() {
		IotPayPackageReq req = new IotPayPackageReq();
		new CachedRequest<IotPayPackageRsp>(this, req, getLoadingView()) {
			@Override
			public void handleSuccess(IotPayPackageRsp rsp) {
				super.handleSuccess(rsp);
				if (rsp!=null) {
					// With a null or empty list, nothing is selected and no adapter is set.
					// packageId then stays 0, so pay3 stops at its package check.
					if (AndroidUtils.isNotEmpty(rsp.getPayPackages())) {
						
						//默认选中第一个,套餐id
						packageId = rsp.getPayPackages().get(0).getId();
						rsp.getPayPackages().get(0).setSelect(true);
						// The row hint and the large orange amount both show the yuan sign
						// followed by the first package's amount.
						amountPref.setHintText(getString(R.string.yuan)+rsp.getPayPackages().get(0).getPayAmonut());
						amountText.setText(StringUtils.colorText(IotDeviceRechargeActivity.this,getString(R.string.yuan)+rsp.getPayPackages().get(0).getPayAmonut(),R.color.orange));
						GridView gridView = (GridView)findViewById(R.id.grid_view);
						packageAdapter = new PayPackageAdapter(rsp.getPayPackages());
						gridView.setAdapter(packageAdapter);
					}
				}
			}
		}.setNormalPriority();
	}
	
	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.pay:
			pay3(v);
			break;
		case R.id.device_id:
			IotScanOrBandActivity.start(this, false);
			break;
		case R.id.pay_type:
			// A new bottom sheet is built on each tap. Each option's right icon shows as selected
			// when payType matches it.
			View selcetView = getLayoutInflater().inflate(R.layout.pay_type_dialog, null);
			Preference weixinPref = (Preference) selcetView.findViewById(R.id.weixin);
			Preference alipayPref = (Preference) selcetView.findViewById(R.id.alipay);
			TextView closeText = (TextView) selcetView.findViewById(R.id.close);
			closeText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					payDialog.dismiss();
				}
			});
			// The close link gets a dismiss listener but is then hidden, so the user is not
			// offered it.
			closeText.setVisibility(View.GONE);
			weixinPref.setTitleText(R.string.weixin_pay);
			weixinPref.setLeftIcon(R.drawable.weixin_pay_icon);
			if (payType == 1) {
				weixinPref.setRightIcon(R.drawable.selected);
			} else {
				weixinPref.setRightIcon(R.drawable.unselected);
			}
			alipayPref.setTitleText(R.string.alipay_pay);
			alipayPref.setLeftIcon(R.drawable.alipay_pay_icon);
			if (payType == 2) {
				alipayPref.setRightIcon(R.drawable.selected);
			} else {
				alipayPref.setRightIcon(R.drawable.unselected);
			}
			payDialog = new ActionPopup(this) {
				
			};
			payDialog.addToContainer(selcetView);
			payDialog.showAtBottom(v);
			break;
		// These two cases depend on payDialog already existing, which the pay_type case creates.
		// Each closes the sheet, stores the type and shows its name in the pay-type row.
		case R.id.weixin:
			payDialog.dismiss();
			payType = 1;
			payTypePref.setHintText(R.string.weixin_pay);
			break;
		case R.id.alipay:
			payDialog.dismiss();
			payType = 2;
			payTypePref.setHintText(R.string.alipay_pay);
			break;
		}
	}

	/**
	 * Checks the input, creates the order, then pays. An empty device hint or a packageId below 1
	 * shows a message and stops here.
	 */
	public final void pay3(final View button2) {
		if (StringUtils.isEmpty(devicePref.getHintView().getText().toString())) {
			getLoadingDialog().showMessage(getString(R.string.please_input_phone_account));
			return;
		}
		if (packageId<1) {
			getLoadingDialog().showMessage(getString(R.string.please_select_recharge_package));
			return;
		}
		// The order carries the package id, the device code taken from the hint text, and payType.
		IotCreateOrderReq req = new IotCreateOrderReq(packageId, devicePref.getHintView().getText().toString(), payType);
		new CachedRequest<IotCreateOrderRsp>(this, req, getLoadingView()) {
            @Override
            public void handleSuccess(IotCreateOrderRsp rsp) {
                super.handleSuccess(rsp);
                // An empty order code ends without starting payment.
                if (StringUtils.isNotEmpty(rsp.getOrdercode())) {
                	new PayManager(IotDeviceRechargeActivity.this, rsp.getOrdercode(),payType,3,button2) {
						@Override
						public void onPaySuccess() {
							super.onPaySuccess();
							// Reports success to the caller that used start() before closing.
							setResult(RESULT_OK);
							finish();
						}
					}.pay();
                }
            }
        }.setNormalPriority();
	}
	
	/**
	 * Grid adapter over the loaded packages. It shares the outer packageId, the amount views and
	 * each IotPayPackageVO's select flag, which loadPackages also sets for the first item.
	 */
	public class PayPackageAdapter extends BaseAdapter {
		private List<IotPayPackageVO> packages;
		public PayPackageAdapter(List<IotPayPackageVO> packages) {
			this.packages = packages;
		}
		@Override
		public int getCount() {
			return packages.size();
		}

		@Override
		public Object getItem(int position) {
			return packages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new item view, and the label's selected state mirrors the
			// package's select flag.
			final View view = getLayoutInflater().inflate(R.layout.pay_package_item, null);
			final IotPayPackageVO pkg = packages.get(position);
			TextView textView = (TextView) view.findViewById(R.id.package_name);
			textView.setSelected(pkg.isSelect());
			// The label reads the formatted amount, then "元/", then the package name.
			textView.setText(StringUtils.formatNumber(""+pkg.getPayAmonut())+"元/"+packages.get(position).getPayPackageName());
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					packageId = pkg.getId();
					// Keeps exactly one package selected. For example, with three packages and
					// position 1 tapped, the flags become false, true, false.
					for (int i = 0; i<packages.size();i++) {
						if (position == i) {
							packages.get(i).setSelect(true);
						} else {
							packages.get(i).setSelect(false);
						}
					}
					amountPref.setHintText(getString(R.string.yuan)+pkg.getPayAmonut());
					amountText.setText(StringUtils.colorText(IotDeviceRechargeActivity.this,getString(R.string.yuan)+pkg.getPayAmonut(),R.color.orange));
					// Redraws the grid so every item picks up its new selected state.
					packageAdapter.notifyDataSetChanged();
				}
			});
			return view;
		}
	}
	
}
