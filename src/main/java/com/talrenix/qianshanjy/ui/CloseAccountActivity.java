/*
 * Shows one appointment order fetched by its id and lets the user choose a payment method, pay, or
 * cancel the order. onCreate binds the views and then calls loadOrderInfo, whose success callback
 * keeps the response in orderInfo and has bindOrderInfo fill the views and set visibility from the
 * order state and fromSubmitPage. isPayable (state "0" or "1") gates the pay-type picker and the
 * pay button. A method picked in the bottom popup updates payType and its label and is sent to the
 * server. pay2 turns payType into a numeric code and hands the order code to PayManager. orderInfo
 * stays null until the load succeeds, so the pay paths depend on that load having finished.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.AppointmentOrderPicInfo;
import com.talrenix.qianshanjy.req.CancelAppointOrderReq;
import com.talrenix.qianshanjy.req.GetAppointmentOrderInfoReq;
import com.talrenix.qianshanjy.req.UpdateAppointmentOrderPayType;
import com.talrenix.qianshanjy.rsp.GetAppointmentOrderInfoRep;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.NestGridView;
import com.talrenix.qianshanjy.ui.view.Preference;

import java.util.ArrayList;
import java.util.List;

import app.config3.AppConfig;
import app.dialog2.ActionPopup;
import app.dialog2.CameraLauncher;
import permission.PermissionUtils;
import app.request.CachedRequest;
import app.request.ImageLoader;
import app.request.PayManager;
import app.util.DateUtils;
import util.StringUtils;

/**
 * Permission results go through PermissionUtils, which calls back onPermissionGranted or
 * onPermissionDenied; both pass them on to permissionHelper.
 */
public class CloseAccountActivity extends BaseActivity implements PermissionUtils.PermissionCallback {

	private Preference payTypePreference;
	/**
	 * WeChat is only the starting value; bindOrderInfo replaces it with the pay type stored on the
	 * order.
	 */
	private AppConfig.PayType payType = AppConfig.PayType.PAYWEIXIN;
	private TextView cancelButton, payButton,actionText;
	private ActionPopup payDialog;
	private View payLayout;
	private TextView tipText;

	private TextView orderCodeText, doctorNameText, levelText, feeText, appointTypeText, descText, payAmountText;
	private com.talrenix.baselibrary.view.ImageView doctorIcon;
	private Preference dateTimePreference, patientPreference;
	private NestGridView picGrid;

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Null until loadOrderInfo succeeds; isPayable returns false for null, so the picker and the
	 * pay button ignore taps until then.
	 */
	private GetAppointmentOrderInfoRep orderInfo;
	private int orderId;
	/**
	 * When true, the page hides the pay layout and the cancel button, shows actionText instead,
	 * and opens the orders list after a payment succeeds or fails.
	 */
	private boolean fromSubmitPage;
	private CameraLauncher permissionHelper;
	private TextView statusText;

	@Override
	public void bindViews() {
		// The extra keys must match the ones written by start and startForResult. A missing id
		// gives 0. initViews and bindOrderInfo read fromSubmitPage, so it has to be set before
		// they run.
		orderId = getIntent().getIntExtra("orderId", 0);
		fromSubmitPage = getIntent().getBooleanExtra("from_submit_page", false);
		if (fromSubmitPage) {
			getTitleBar().setTitle(getString(R.string.order));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancel:
			// Cancels with a loading dialog. On success it sets RESULT_OK so a startForResult
			// caller can refresh, then shows a toast and closes.
			CancelAppointOrderReq req = new CancelAppointOrderReq();
			req.setOrderId(orderId);
			new CachedRequest<Rsp>(this, req, getLoadingDialog()) {

				@Override
				public void handleSuccess(Rsp rep) {
					super.handleSuccess(rep);
					setResult(RESULT_OK);
					CloseAccountActivity.this.getLoadingDialog().showToast(R.string.cancel_order_success);
					finish();
				}

			}.setNormalPriority();
			break;
		case R.id.pay_type:
			// Orders that are not payable get no picker, so the tap is dropped.
			if (!isPayable(orderInfo)) return;
			// A new sheet is inflated on every tap. The popup container takes ownership of it, so
			// no parent is given here.
			final View bottomView = inflater.inflate(R.layout.dialog_payment_method, null);
			Preference weChatView = (Preference) bottomView.findViewById(R.id.wechat_pay);
			Preference zhiFuBaoPayView = (Preference) bottomView.findViewById(R.id.zhifubao_pay);
			Preference longPayView = (Preference) bottomView.findViewById(R.id.long_pay);


			// 长医保
			longPayView.setVisibility(View.VISIBLE);

			// 设置取消键监听
			TextView cancelText = (TextView) bottomView.findViewById(R.id.cancel_text);
			cancelText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					payDialog.dismiss();
				}
			});

			// 初始化微信
			weChatView.setTitleRes(R.string.wechat);
			weChatView.setIconRes(R.drawable.icon_weixin_pay);
			// The right icon marks the current choice: "choosed" for the selected method and
			// "choose" for the others.
			weChatView.setRightIconRes((payType == AppConfig.PayType.PAYWEIXIN) ? R.drawable.choosed : R.drawable.choose);

			// 初始化支付宝
			zhiFuBaoPayView.setTitleRes(R.string.zhifubao);
			zhiFuBaoPayView.setIconRes(R.drawable.icon_zhi_fu_bao_pay);
			zhiFuBaoPayView.setRightIconRes((payType == AppConfig.PayType.PAYZHIFUBAO) ? R.drawable.choosed : R.drawable.choose);

			// 初始化长医保
			longPayView.setTitleRes(R.string.long_pay);
			longPayView.setIconRes(R.drawable.icon_long_pay);
			longPayView.setRightIconRes((payType == AppConfig.PayType.PAYLONG) ? R.drawable.choosed : R.drawable.choose);

			// The wechat_pay, zhifubao_pay and long_pay cases dismiss this popup through
			// payDialog, so they depend on it having been shown first.
			payDialog = new ActionPopup(CloseAccountActivity.this) {
			};
			payDialog.addToContainer(bottomView);
			payDialog.showAtBottom(v);
			break;

		case R.id.wechat_pay:
			// Each choice sets the field, closes the sheet, shows the method's label and saves the
			// method's code on the server.
			payType = AppConfig.PayType.PAYWEIXIN;
			payDialog.dismiss();
			payTypePreference.setValue(payType.label);
			updatePayType(payType.code);
			break;
		case R.id.zhifubao_pay:
			payType = AppConfig.PayType.PAYZHIFUBAO;
			payDialog.dismiss();
			payTypePreference.setValue(payType.label);
			updatePayType(payType.code);
			break;
		case R.id.pay_button:
			if (!isPayable(orderInfo)) return;
			pay2(v);
			break;
		case R.id.long_pay:
			payType = AppConfig.PayType.PAYLONG;
			payDialog.dismiss();
            payTypePreference.setValue(payType.label);
			updatePayType(payType.code);
			break;
		case R.id.action_text:
			// There is no isPayable check here, because bindOrderInfo makes actionText visible
			// only for a payable order opened from the submit page.
			pay2(v);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_closing_account);
		initViews();
		// The load comes after initViews because its success callback writes into the views found
		// there.
		loadOrderInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * A failed load keeps only the default error handling, and orderInfo stays null, so the pay
	 * actions stay disabled.
	 */
	private void loadOrderInfo() {
		GetAppointmentOrderInfoReq req = new GetAppointmentOrderInfoReq();
		req.setOrderId(orderId);
	CachedRequest<GetAppointmentOrderInfoRep> orderInfoReq = new CachedRequest<GetAppointmentOrderInfoRep>(this,
				req, getLoadingDialog()) {
			@Override
			public void handleError(GetAppointmentOrderInfoRep rep) {
				super.handleError(rep);
			}

			@Override
			public void handleSuccess(GetAppointmentOrderInfoRep rep) {
				super.handleSuccess(rep);
				// The response is kept before binding because onClick, pay2 and updatePayType read
				// orderInfo later.
				orderInfo = rep;
				bindOrderInfo(rep);
			}
		};
		orderInfoReq.setNormalPriority();
	}

	private void initViews() {
		orderCodeText = (TextView) findViewById(R.id.order_code);//订单号
		doctorNameText = (TextView) findViewById(R.id.doctor_title);//医生姓名
		levelText = (TextView) findViewById(R.id.doctor_level);//医生职称
		feeText = (TextView) findViewById(R.id.fee);//问诊费用
		appointTypeText = (TextView) findViewById(R.id.appoint_type);//预约方式
		descText = (TextView) findViewById(R.id.desc);//描述
		payAmountText = (TextView) findViewById(R.id.payAmount);//应付金额
		doctorIcon = (com.talrenix.baselibrary.view.ImageView) findViewById(R.id.pdoctor_icon);//医生头像
		patientPreference = (Preference) findViewById(R.id.report_patient_preference);
		dateTimePreference = (Preference) findViewById(R.id.appoint_time);
		payTypePreference = (Preference) findViewById(R.id.pay_type);
		picGrid = (NestGridView) findViewById(R.id.gv_rec_replyed);
		actionText = (TextView) findViewById(R.id.action_text);
		if (fromSubmitPage) {
			actionText.setText(getString(R.string.go_to_order));
		}
		payLayout = findViewById(R.id.pay_layout);
		tipText = (TextView) findViewById(R.id.tip_text);
		tipText.setText(getString(R.string.closing_account_tip_format, getString(R.string.service_phone)));

		cancelButton = (TextView) findViewById(R.id.cancel);
		payButton = (TextView) findViewById(R.id.pay_button);
		inflater = LayoutInflater.from(this);
		// This one loader serves both the doctor icon and the thumbnails in GridAdapter.
		imageLoader = new ImageLoader(this, true, true);
		statusText = (TextView) findViewById(R.id.status_text);

	}

	public static void start(Context context, int orderId, boolean fromSubmitPage) {
		Intent intent = new Intent(context, CloseAccountActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("from_submit_page", fromSubmitPage);
		context.startActivity(intent);
	}

	/**
	 * Worked case: state "2" returns false, and bindOrderInfo then shows the finished status. A
	 * null response or any state other than "0" or "1" also returns false.
	 */
	private boolean isPayable(GetAppointmentOrderInfoRep rep) {

		// 状态为 0 或 1 时可支付
		if (rep == null)
			return false;
		if ("1".equals(rep.getState()) || "0".equals(rep.getState())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Maps the chosen method to a code: Alipay 2, long pay 4, and WeChat or anything else 1. For
	 * example, PAYLONG gives 4. Both outcomes close the page, and only success sets RESULT_OK.
	 */
	private void pay2(View v) {
		// This local shadows the field, so the field is read as this.payType.
		int payType = 1;
		if (this.payType == AppConfig.PayType.PAYZHIFUBAO)
			payType = 2;
		if (this.payType == AppConfig.PayType.PAYLONG)
			payType = 4;

		final PayManager payManager = new PayManager(CloseAccountActivity.this, orderInfo.getOrdercode(), payType,
				2, v) {

			@Override
			public void onPayFail() {
				super.onPayFail();
				if (fromSubmitPage) {
					MineOrdersActivity.start(CloseAccountActivity.this);
				}
				finish();
			}

			@Override
			public void onPaySuccess() {
				super.onPaySuccess();
				setResult(RESULT_OK);
				if (fromSubmitPage) {
					MineOrdersActivity.start(CloseAccountActivity.this);
				}
				finish();
			}

		};
		payManager.pay();
	}

	/**
	 * The caller's fragment receives reqCloseAccount back, with RESULT_OK after a successful
	 * cancel or payment.
	 */
	public static void startForResult(int reqCloseAccount, Fragment f, int orderId, boolean fromSubmitPage) {
		Intent intent = new Intent(f.getActivity(), CloseAccountActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("from_submit_page", fromSubmitPage);
		f.startActivityForResult(intent, reqCloseAccount);
	}

	/**
	 * Sent without a loading dialog, and the response is not handled, so the local choice stays
	 * even if the server rejects it. It needs orderInfo, which the picker guarantees through
	 * isPayable.
	 */
	public void updatePayType(int payType) {
		UpdateAppointmentOrderPayType request = new UpdateAppointmentOrderPayType(orderInfo.getOrderId(), payType);
		new CachedRequest<Rsp>(this, request).setNormalPriority();
	}

	private void bindOrderInfo(GetAppointmentOrderInfoRep rep) {
		if (rep == null)
			return;
		// At most one pay control is shown. For example, a state "0" order opened from the submit
		// page hides payLayout and shows actionText; opened elsewhere it is the other way round. A
		// non-payable order shows neither.
		payLayout.setVisibility((fromSubmitPage || !isPayable(rep)) ? View.GONE : View.VISIBLE);
		actionText.setVisibility((fromSubmitPage && isPayable(rep)) ? View.VISIBLE : View.GONE);
		payType = AppConfig.PayType.fromCode(rep.getPayType());

		orderCodeText.setText(getString(R.string.prefix_order_code) + rep.getOrdercode());
		levelText.setText(rep.getLevel());
		feeText.setText(StringUtils.colorText(this,
				getString(R.string.consultation_fee_format, getString(R.string.rmb) + StringUtils.formatPrice(rep.getFee())),
				R.color.theme_color));
		imageLoader.displayImage(doctorIcon, rep.getIconUrl());
		doctorNameText.setText(rep.getDoctorName());
		// Appointment type "0" means video; any other value shows image and text.
		appointTypeText.setText("0".equals(rep.getAppointType()) ? R.string.video : R.string.image_and_text);
		String patientName =rep.getName();
		// An empty or null name becomes "", so the text never reads "null" before the masked
		// mobile number.
		if (TextUtils.isEmpty(patientName))
			patientName = "";
		patientPreference.setValue((CharSequence) (patientName + " " + StringUtils.maskMobile(rep.getMobile())));
		dateTimePreference
				.setValue((CharSequence) formatAppointTime(rep.getAppointmentDateStr(), rep.getStartTimeStr(), rep.getEndTimeStr()));
		descText.setText(rep.getDescDis());
		payAmountText
				.setText(StringUtils.colorText(this, getString(R.string.rmb) + StringUtils.formatPrice(rep.getPayAmount()), R.color.theme_color));

		payTypePreference.setValue(payType.label);

		// A finished or expired order keeps its method label but loses the click and the arrow.
		if (!isPayable(rep)) {
			payTypePreference.setClickable(false);
			payTypePreference.setArrowDrawable((Drawable) null);
		}

		final List<AppointmentOrderPicInfo> p = rep.getPics();
		// The grid is filled and shown only when the order has pictures.
		if (p != null && p.size() > 0) {
			picGrid.setAdapter(new GridAdapter(rep.getPics()));
			// 查看图片
			final ArrayList<String> picUrls = new ArrayList<String>();
			for (int i = 0; i < p.size(); i++) {
				picUrls.add(p.get(i).getPicUrl());
			}
			picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					// A single picture opens the single viewer. Otherwise the viewer gets the
					// tapped cell's image and the images of the second cell and of the fifth cell,
					// falling back to the first cell if there is no fifth.
					if (p.size() == 1) {
						CoolDetailImageActivity.launchSingle(CloseAccountActivity.this ,
								p.get(0).getPicUrl(), findPicImageView(view));
					} else {
						CoolDetailImageActivity.launchWithViews(CloseAccountActivity.this , picUrls, findPicImageView(view),
								findPicImageView(picGrid.getChildAt(1)),
								findPicImageView(
										picGrid.getChildAt(picGrid.getChildAt(4) != null ? 4 : 0)), 4, 0, position);
					}
				}
			});

			picGrid.setVisibility(View.VISIBLE);
		}

		if (isPayable(rep)) {
			payButton.setText(R.string.pay_immediately);
			// The cancel button appears only for a payable order not opened from the submit page.
			if (!fromSubmitPage)
				cancelButton.setVisibility(View.VISIBLE);
		} else {
			// States other than "2", "3" and "4" leave statusText as the layout set it.
			if ("2".equals(rep.getState())) {// 已完成
				statusText.setVisibility(View.VISIBLE);
				statusText.setText(R.string.status_finished);
			} else if ("3".equals(rep.getState()) || "4".equals(rep.getState())) {// 已取消 或已过期
				statusText.setVisibility(View.VISIBLE);
				statusText.setText(R.string.status_expired);
			}
		}
	}

	/**
	 * Uses the same image id that GridAdapter fills in each cell.
	 */
	private View findPicImageView(View view) {
		return view.findViewById(R.id.image);
	}

	/**
	 * Only the date is reformatted, to yyyy-MM-dd; the start and end times are used as given. For
	 * example, start "09:00" and end "09:30" end in "… 09:00 - 09:30".
	 */
	private String formatAppointTime(String appointDate, String startTime, String endTime) {
		return DateUtils.reformatDate(appointDate, "yyyy-MM-dd") + " " + startTime + " - " + endTime;
	}
	/**
	 * Request code 10012 goes to the camera-denied handler and 10013 to the storage-denied
	 * handler; other codes are ignored.
	 */
	@Override
	public void onPermissionDenied(int requestCode, List<String> perms) {
		if (requestCode == 10012) {
			permissionHelper.onCameraDenied();
		} else if (requestCode == 10013) {
			permissionHelper.onStorageDenied();
		}

	}

	@Override
	public void onPermissionGranted(int requestCode, List<String> perms) {
		permissionHelper.onPermissionGranted(requestCode, perms);

	}
	/**
	 * Renders the order's picture thumbnails. getItem and getItemId are placeholders, because the
	 * click listener indexes the picture list directly by position.
	 */
	private class GridAdapter extends BaseAdapter {
		List<AppointmentOrderPicInfo> pics = null;
		class ViewHolder implements NoProguard {
			ImageView imageView;
			TextView tvTime;
		}

		public GridAdapter(List<AppointmentOrderPicInfo> pictures) {
			this.pics = pictures;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the grid draws nothing.
			return pics == null ? 0 : pics.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A cell is inflated only when there is no recycled view. Its time label is hidden
			// once and its holder is stored as the tag, so recycled cells skip the lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_pic_grid, parent, false);
				holder = new ViewHolder();
				holder.imageView = (com.talrenix.baselibrary.view.ImageView) convertView.findViewById(R.id.image);
				holder.tvTime = (TextView) convertView.findViewById(R.id.order_date_txt);
				holder.tvTime.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(holder.imageView, pics.get(position).getThumbnail());
			return convertView;
		}

	}

}
