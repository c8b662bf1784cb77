/*
 * Shows the user's high-risk record in one of three panels, chosen from the numeric state in the
 * server response. Each resume and each title tap fetches the record. showByState maps the state
 * to a panel, and switchView sets visibility, records viewState and fills that panel, inflating
 * its layout on first use. The loading panel shows the pager tabs, the risk panel advances an
 * IndicatorStepView and sets hint and button text, and the contact panel lists contact fields and
 * blinks a warning icon. Clicks send state updates; on success the stored riskRsp takes the new
 * state and is redrawn without a fresh fetch.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import app.view.ViewPropertyHelper;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.GetHighRiskReq;
import com.talrenix.qianshanjy.req.UpdateHighRiskStateReq;
import com.talrenix.qianshanjy.rsp.GetHighRiskRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.ui.view.IndicatorStepView;
import com.talrenix.qianshanjy.ui.view.Preference;

public class HighRiskActivity extends TabActivity {
	/**
	 * These are the panel ids held in viewState; switchView hides all three panels for any other
	 * value, and 0 is the value before the first switch.
	 */
	private static final int VIEW_STATE_LOADING = 1;
	private static final int VIEW_STATE_NO_PAY = 2;
	private static final int VIEW_STATE_SHOW_CONTACT = 3;
	
	private ScrollView contactLayout;
	private LinearLayout riskLayout;
	private RelativeLayout loadingLayout;
	private int viewState = 0;
	/**
	 * This is the last successful fetch result. updateHighRiskState writes the new state into it
	 * on success, so it relies on a fetch having filled it first.
	 */
	private GetHighRiskRsp riskRsp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setupContent(savedInstanceState,R.layout.activity_high_risk);
		
		bindViews6();
		
		// The screen starts on the loading panel until the first fetch answers.
		loadingLayout.setVisibility(View.VISIBLE);
		riskLayout.setVisibility(View.GONE);
		contactLayout.setVisibility(View.GONE);
		
		inflateTabs();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The record is fetched again on every resume, so the panel follows the server state each
		// time the activity comes back to the foreground.
		loadRiskInfo();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(true);
	}
	
	@Override
	public void onBackClicked() {
		loadRiskInfo();
	}
	
	@Override
	public void onPause() {
		super.onPause();

	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void inflateTabs(){
		// switchView calls this on every move to the loading panel, and the child-count check
		// keeps the tab layout from being inflated into viewPager more than once.
		if (viewPager.getChildCount() > 0) {
			return;
		}
		getLayoutInflater().inflate(R.layout.view_high_risk_home_tab, viewPager);
		setupPagerAdapter();
	}
	
	private void loadRiskInfo() {
		GetHighRiskReq req = new GetHighRiskReq();
		// Errors only reach the base handler, leaving the current panel and riskRsp unchanged.
		CachedRequest<GetHighRiskRsp> cache = new CachedRequest<GetHighRiskRsp>(this,req) {
			public void handleSuccess(GetHighRiskRsp result) {
				super.handleSuccess(result);
				riskRsp = result;
				showByState(riskRsp);
			};
			
			public void handleError(GetHighRiskRsp result) {
				super.handleError(result);
			};
		};
		cache.setNormalPriority();
	}
	
	private void bindViews6() {
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		riskLayout = (LinearLayout) findViewById(R.id.layout_risk);
		contactLayout = (ScrollView) findViewById(R.id.layout_risk_contact);
	}
	
	@Override
	public void onBackPressed() {
		handleBack();
	}
	
	private void handleBack() {
		// Back from the risk panel goes to the loading panel instead of closing, but only when the
		// last fetch succeeded (errCode 0) with state 0 or 1; every other case finishes the
		// activity.
		if (viewState == VIEW_STATE_NO_PAY && riskRsp != null && riskRsp.getErrCode() == 0) {
			int state = riskRsp.getState();
			if (state == 0 || state == 1) {
				switchView(VIEW_STATE_LOADING, null);
				return;
			}
		}
		finish();
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// On the last page the isFromSet extra decides: without it the indicator is hidden, with
		// it the skip text is hidden and the indicator keeps its previous visibility. Any other
		// page shows the indicator again.
		if (position == viewPager.getChildCount() - 1) {
			boolean isFromSet = getIntent().getBooleanExtra("isFromSet", false);
			if (!isFromSet) {
				indicator.setVisibility(View.GONE);
			} else {
				findViewById(R.id.txt_skip).setVisibility(View.GONE);
			}
		} else {
			indicator.setVisibility(View.VISIBLE);
		}
	}
	
	/*------------------------------ view updating ------------------------------*/	
	/**
	 * 根据高危状态切换显示的页面
	 */
	private void showByState(GetHighRiskRsp result) {
		// States 0, 1 and any unlisted value go to the loading panel, 2, 4, 5 and 6 to the risk
		// panel, and -1 and 3 to the contact panel; for example state 5 reaches showRiskInfo,
		// which shows the payment layout.
		switch (result.getState()) {
		case 0:
		case 1:
			switchView(VIEW_STATE_LOADING, null);
			break;
		case 2:
		case 4:
		case 5:
		case 6:
			switchView(VIEW_STATE_NO_PAY, result);
			break;
		case -1:
		case 3:
			switchView(VIEW_STATE_SHOW_CONTACT,result);
			break;
		default:
			switchView(VIEW_STATE_LOADING, null);
			break;
		}
	}

	/**
	 * 初始化联系人信息
	 */
	private void showContactInfo(GetHighRiskRsp rsp) {
		if (rsp == null)
			return;
		// The contact layout is inflated on first display only; later calls refill the same views.
		if (contactLayout.getChildCount() == 0) {
			getLayoutInflater().inflate(R.layout.layout_risk_contact, contactLayout);
		}
		((Preference) contactLayout.findViewById(R.id.item_applicant)).setValue((CharSequence) rsp.getContactPerson());
		((Preference) contactLayout.findViewById(R.id.item_phone_number1)).setValue((CharSequence) rsp.getContactTel());
		((Preference) contactLayout.findViewById(R.id.item_address)).setValue((CharSequence) rsp.getAddress());
		((Preference) contactLayout.findViewById(R.id.item_rescue_phone)).setValue((CharSequence) rsp.getRescueTel());
		
		int rspState= rsp.getState();
		// Only states -1 and 3 change the warning icon and the button and title text.
		updateWarningState(rspState);
		contactLayout.findViewById(R.id.btn_update).setOnClickListener(this);
	}
	

	
	private void showPaymentHint() {
		TextView holodOnHintText = (TextView) riskLayout.findViewById(R.id.holdon_hint_view);
		// String.format puts the amount into the message, then buildStyledText colours and resizes
		// the characters at indices 5 to 8, so those indices depend on the wording of
		// msg_paying_hint.
		holodOnHintText.setText(buildStyledText(String.format(getString(R.string.msg_paying_hint),"1000"),5,9,R.color.text_red,R.dimen.little_text));	
		// stepView was assigned by showRiskInfo, the only caller, just before this runs.
		stepView.setStep(3);
	}

	private void showRiskInfo(GetHighRiskRsp rsp) {
		if (rsp == null)
			return;
		if (riskLayout.getChildCount() == 0) {
			getLayoutInflater().inflate(R.layout.layout_risk_info, riskLayout);
		}
		// stepView is looked up and rebound on every call, so the field always points into the
		// current riskLayout.
		stepView = (IndicatorStepView) riskLayout.findViewById(R.id.indicatorStepView);
		stepView.bindSteps((ViewGroup) riskLayout.findViewById(R.id.layout_holdon));
		
		// Each state sets only the views it names; state 6 changes just the step, so texts and
		// visibilities stay as an earlier state left them.
		switch (rsp.getState()) {
		case 0:
		case 1:
			riskLayout.findViewById(R.id.layout_paying).setVisibility(View.GONE);
			riskLayout.findViewById(R.id.btn_big_action).setVisibility(View.VISIBLE);
			
			TextView holdonAction = (TextView) riskLayout.findViewById(R.id.holdon_hint_text);
			holdonAction.setText(R.string.msg_high_risk_complete);
			
			Button actionButton = (Button) riskLayout.findViewById(R.id.btn_big_action);
			actionButton.setText(R.string.title_enroll);
			
			stepView.setStep(1);
			
			break;
		case 2:
			showPaymentHint();
			break;
		case 5:
			riskLayout.findViewById(R.id.layout_paying).setVisibility(View.VISIBLE);
			riskLayout.findViewById(R.id.btn_big_action).setVisibility(View.GONE);
			
			TextView holdonTitle3 = (TextView) riskLayout.findViewById(R.id.holdon_hint_title);
			holdonTitle3.setText(R.string.title_payment);
			
			TextView holdonAction3 = (TextView) riskLayout.findViewById(R.id.holdon_hint_text);
			holdonAction3.setText(R.string.msg_high_risk_need_pay);
			
			
			Button actionButton3 = (Button) riskLayout.findViewById(R.id.btn_big_action);
			actionButton3.setText(R.string.action_pay_now);
			stepView.setStep(1);
			break;
		case 6:
			stepView.setStep(2);
			break;
		case 4:
			riskLayout.findViewById(R.id.layout_paying).setVisibility(View.GONE);
			riskLayout.findViewById(R.id.btn_big_action).setVisibility(View.VISIBLE);
			
			TextView holdonAction5 = (TextView) riskLayout.findViewById(R.id.holdon_hint_text);
			holdonAction5.setText(R.string.msg_high_risk_accept);
			
			Button actionButton5 = (Button) riskLayout.findViewById(R.id.btn_big_action);
			actionButton5.setText(R.string.action_pay_now);
			stepView.setStep(1,true);
			break;
		default:
			break;
		}
	}
			
	private void switchView(int newState, GetHighRiskRsp result) {
		// viewState is recorded before the panel is filled, so handleBack sees the new panel even
		// when filling returns early on a null result.
		viewState = newState;
		switch (newState) {
		case VIEW_STATE_LOADING:
			loadingLayout.setVisibility(View.VISIBLE);
			riskLayout.setVisibility(View.GONE);
			contactLayout.setVisibility(View.GONE);
			inflateTabs();
			break;
		case VIEW_STATE_NO_PAY:
			loadingLayout.setVisibility(View.GONE);
			riskLayout.setVisibility(View.VISIBLE);
			contactLayout.setVisibility(View.GONE);
			showRiskInfo(result);
			break;
		case VIEW_STATE_SHOW_CONTACT:
			loadingLayout.setVisibility(View.GONE);
			riskLayout.setVisibility(View.GONE);
			contactLayout.setVisibility(View.VISIBLE);
			showContactInfo(result);
			break;
		default:
			loadingLayout.setVisibility(View.GONE);
			riskLayout.setVisibility(View.GONE);
			contactLayout.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Both spans cover [start, end): for example start 5 and end 9 style the four characters at
	 * indices 5 to 8. color and size are resource ids resolved here.
	 */
	private SpannableString buildStyledText(String source,int start,int end,int color,int size) {
		SpannableString text =new SpannableString(source);
		text.setSpan(new ForegroundColorSpan(getResources().getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(size)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		return text;
	}
	
	private ObjectAnimator alphaAnimator;
	private void updateWarningState(final int state){
		// The animator is built once and bound to the iv_risk view of the contact layout, which is
		// inflated only once, so later calls reuse it.
		if (alphaAnimator == null) {
			ImageView warningIcon= (ImageView) contactLayout.findViewById(R.id.iv_risk);
			// Each cycle takes alpha from 1 down to 0.2 and back to 1 over 3000 ms.
			alphaAnimator = ObjectAnimator.ofFloat(warningIcon, "alpha", new float[]{1,0.2f,1});
			alphaAnimator.setDuration(3000L);
			// 无限循环，每次从头开始
			alphaAnimator.setRepeatCount(-1);
			alphaAnimator.setRepeatMode(1);
			alphaAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationRepeat(Animator animation) {}
				
				@Override
				public void onAnimationCancel(Animator animation) {}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					//结束后恢复透明度
			        ViewPropertyHelper.setAlpha(contactLayout.findViewById(R.id.iv_risk), 0.6f);
				}
				
				@Override
				public void onAnimationStart(Animator animation) {}
			});
		}
		// State -1 relabels the button and title and starts the blinking, while state 3 relabels
		// them and stops it; other states leave these views untouched.
		if (state == -1) {
			TextView bgwarningTxt = (TextView) contactLayout.findViewById(R.id.btn_update);
			bgwarningTxt.setText(R.string.action_modify);
			TextView txtwarningTxtTop = (TextView) contactLayout.findViewById(R.id.text_titlebar);
			txtwarningTxtTop.setText(R.string.txt_refuse_risk);
	        ViewPropertyHelper.setAlpha(contactLayout.findViewById(R.id.iv_risk), 0.6f);
			alphaAnimator.start();
		}else if(state == 3){
			TextView bgwarningTxt = (TextView) contactLayout.findViewById(R.id.btn_update);
			bgwarningTxt.setText(R.string.title_holdon);
			TextView txtwarningTxtTop = (TextView) contactLayout.findViewById(R.id.text_titlebar);
			txtwarningTxtTop.setText(R.string.title_apply_succeed);
			// 停止闪烁
			ViewPropertyHelper.setAlpha(contactLayout.findViewById(R.id.iv_risk), 1.0f);
			alphaAnimator.cancel();
		}
	}
	
	private IndicatorStepView stepView;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_big_action:
            // Asks the server for state 5 and opens the doctor list on success. riskRsp is not
            // updated here, so the fetch on the next resume brings the new state.
            UpdateHighRiskStateReq req = new UpdateHighRiskStateReq(5, null, null, null, null,null,null);
            CachedRequest<Rsp> cache = new CachedRequest<Rsp>(this,req,getLoadingDialog()) {
           	 
                @Override
                public void handleSuccess(Rsp result) {
                    super.handleSuccess(result);
                   startActivity(new Intent(HighRiskActivity.this,DoctorListActivity.class));
                }

                @Override
                public void handleError(Rsp result) {
                    super.handleError(result);
                }
            };
            cache.setNormalPriority();
			break;
		case R.id.txt_skip:
			startActivity(new Intent(HighRiskActivity.this,HighRiskHomeActivity.class));
			// commit writes the high_risk_scaned flag synchronously before the activity finishes.
			preferences.edit().putBoolean("high_risk_scaned",true).commit();
			finish();
			break;
		case R.id.btn_update://更新
			// The update button toggles between states -1 and 3: from -1 it requests 3 at once,
			// and from 3 it asks for confirmation first and requests -1 from the dialog's cancel
			// callback.
			if (riskRsp != null && riskRsp.getState() == -1) {
				updateHighRiskState(3);
			} else if (riskRsp != null && riskRsp.getState() == 3) {
				if (riskRsp != null && riskRsp.getState() == 3) {
					BaseDialog dialog = new MessageDialog(this, getString(R.string.title_holdon), getString(R.string.txt_dialog_backenter)) {
						@Override
						public void onCancel() {
							super.onCancel();

							updateHighRiskState(-1);
						}
					};
					dialog.setDefaultButtons();
					dialog.showModal();
				}
			}
			break;
		case R.id.txt_goto_pay:

			// After the server accepts the new state, showByState picks the panel from it, so
			// state 2 lands on the risk panel and state 3 on the contact panel.
			updateHighRiskState(2);
			break;
		case R.id.txt_cancel_pay:
		case R.id.txt_check_high_risk:
			updateHighRiskState(3);
			break;
		case R.id.layout_title:
			onBackClicked();
			break;
		case 2131165394: // 返回
			handleBack();
			break;
		default:
			// Any clicked view not listed above opens UnDoneActivity with the discount title.
			Intent intent2 = new Intent(HighRiskActivity.this,UnDoneActivity.class);
			intent2.putExtra("title", getString(R.string.title_discount));
			startActivity(intent2);
			break;
		}
	}
	
	/**
	 * 更新高危信息状态
	 * @param state
	 */
	private void updateHighRiskState(final int state) {
		// Only the target state is sent; the other six arguments are null.
		UpdateHighRiskStateReq req = new UpdateHighRiskStateReq(state, null, null, null, null,null,null);
		CachedRequest<Rsp> cache = new CachedRequest<Rsp>(this,req,getLoadingDialog()) {
			public void handleSuccess(Rsp result) {
				super.handleSuccess(result);
				// On success the requested state is written into the stored response and redrawn
				// without a new fetch; this dereferences riskRsp, which loadRiskInfo sets.
				riskRsp.setState(state);
				showByState(riskRsp);
			};
			
			public void handleError(Rsp result) {
				super.handleError(result);
			};
		};
		cache.setNormalPriority();
	}

}
