/*
 * Runs three expanding ring animations and three icon animations, and uses the high-risk record to
 * decide whether to show a contact hint and a one-time dialog. onCreate binds views, loads the
 * animations and gives the icons a linear interpolator. onResume fetches the record and posts
 * three delayed handler messages that start the rings 0, 1700 and 3400 ms apart. onPause clears
 * the rings and removes pending messages, so each resume restarts the stagger. The close and
 * settings icons finish the screen or open the settings activity.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import util.StringUtils;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.GetHighRiskReq;
import com.talrenix.qianshanjy.rsp.GetHighRiskRsp;

public class HighRiskHomeActivity extends BaseActivity {
	
	private final static int MSG_SHOW_FIRST_RING = 1;
	private final static int MSG_SHOW_SECOND_RING = 2;
	private final static int MSG_SHOW_THIRD_RING = 3;
	private final static int DELAY_SHOW_FIRST_RING = 0;
	private final static int DELAY_SHOW_SECOND_RING = 1700;
	/**
	 * 1700 * 2 gives 3400 ms, so the rings start in even steps of 1700 ms.
	 */
	private final static int DELAY_SHOW_THIRD_RING = 1700*2;
	
	private ImageView firstRingView;
	private ImageView secondRingView;
	private ImageView thirdRingView;
	
	private ImageView closeButton;
	private ImageView settingButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_high_risk_home);

		firstRingView = (ImageView) findViewById(R.id.iv_f_ring);
		secondRingView = (ImageView) findViewById(R.id.iv_s_ring);
		thirdRingView = (ImageView) findViewById(R.id.iv_t_ring);
		
		firstIconView = (ImageView) findViewById(R.id.iv_first);
		secondIconView = (ImageView) findViewById(R.id.iv_second);
		thirdIconView = (ImageView) findViewById(R.id.iv_third);
		
		closeButton = (ImageView) findViewById(R.id.iv_close);
		settingButton = (ImageView)findViewById(R.id.iv_settings);
		closeButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		
		// Each ring loads its own Animation instance from the same resource so the three can start
		// at different times.
		firstRingAnim = AnimationUtils.loadAnimation(this, R.anim.ring_outside);
		secondRingAnim = AnimationUtils.loadAnimation(this,R.anim.ring_outside);
		thirdRingAnim = AnimationUtils.loadAnimation(this,R.anim.ring_outside);
		
		firstIconAnim = AnimationUtils.loadAnimation(this, R.anim.icon_anim);
		secondIconAnim = AnimationUtils.loadAnimation(this, R.anim.icon_anim);
		thirdIconAnim = AnimationUtils.loadAnimation(this, R.anim.third_icon_anim);
		
		LinearInterpolator lin = new LinearInterpolator();
		firstIconAnim.setInterpolator(lin);
		secondIconAnim.setInterpolator(lin);
		thirdIconAnim.setInterpolator(lin);
		// The icon animations are attached here and are not started by any explicit call in this
		// class.
		firstIconView.setAnimation(firstIconAnim);
		secondIconView.setAnimation(secondIconAnim);
		thirdIconView.setAnimation(thirdIconAnim);
		
		// The dialog check runs once per creation, not on every resume.
		showRiskHintDialog();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		firstRingView.clearAnimation();
		secondRingView.clearAnimation();
		thirdRingView.clearAnimation();
		firstIconView.clearAnimation();
		secondIconView.clearAnimation();
		thirdIconView.clearAnimation();
		firstRingAnim.cancel();
		secondRingAnim.cancel();
		thirdRingAnim.cancel();
		firstIconAnim.cancel();
		secondIconAnim.cancel();
		thirdIconAnim.cancel();
		
		animHandler = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshHintVisibility();
		// These messages are posted on each resume; onPause removes any still pending, so a quick
		// pause does not start rings later.
		animHandler.sendEmptyMessageDelayed(MSG_SHOW_FIRST_RING, DELAY_SHOW_FIRST_RING);
		animHandler.sendEmptyMessageDelayed(MSG_SHOW_SECOND_RING, DELAY_SHOW_SECOND_RING);
		animHandler.sendEmptyMessageDelayed(MSG_SHOW_THIRD_RING, DELAY_SHOW_THIRD_RING);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		firstRingView.clearAnimation();
		secondRingView.clearAnimation();
		thirdRingView.clearAnimation();	
		firstRingAnim.reset();
		secondRingAnim.cancel();
		thirdRingAnim.cancel();
		
		firstRingAnim.cancel();
		secondRingAnim.cancel();
		thirdRingAnim.cancel();
		animHandler.removeMessages(MSG_SHOW_FIRST_RING);
		animHandler.removeMessages(MSG_SHOW_SECOND_RING);
		animHandler.removeMessages(MSG_SHOW_THIRD_RING);
	}
	
	/**
     * 依次启动三个圆环的动画
     */
	Handler animHandler = new Handler(){
		// Each message attaches one ring's animation and starts it at once. The no-argument
		// Handler runs this on the thread that created the activity.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_FIRST_RING:
				firstRingView.setAnimation(firstRingAnim);
				firstRingAnim.startNow();
				break;
			case MSG_SHOW_SECOND_RING:
				secondRingView.setAnimation(secondRingAnim);
				secondRingAnim.startNow();
				break;
			case MSG_SHOW_THIRD_RING:
				thirdRingView.setAnimation(thirdRingAnim);
				thirdRingAnim.startNow();
				break;
			default:
				break;
			}
		};
	};
	
	private Animation firstRingAnim;
	private Animation secondRingAnim;
	private Animation thirdRingAnim;
	private Animation firstIconAnim;
	private Animation secondIconAnim;
	private Animation thirdIconAnim;
	private ImageView firstIconView;
	private ImageView secondIconView;
	private ImageView thirdIconView;
	
	/*
	 * 判断是否显示提示
	 */
	private void refreshHintVisibility() {
		final GetHighRiskReq req = new GetHighRiskReq();
		CachedRequest<GetHighRiskRsp> cache = new CachedRequest<GetHighRiskRsp>(this,req,true) {
			public void handleSuccess(GetHighRiskRsp rsp) {
				super.handleSuccess(rsp);
				// A fresh result shows the hint when any of contact person, contact phone,
				// province or address has text; otherwise the hint becomes invisible but keeps its
				// space.
				if (rsp != null && (!StringUtils.isEmpty(rsp.getContactPerson()) ||
						!StringUtils.isEmpty(rsp.getContactTel()) ||
						!StringUtils.isEmpty(rsp.getProvince()) ||!StringUtils.isEmpty(rsp.getAddress()))) {
					findViewById(R.id.txt_hint).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.txt_hint).setVisibility(View.INVISIBLE);
				}
			};
			
			public void handleError(GetHighRiskRsp rsp) {
				super.handleError(rsp);
			};
			public void notifyCachedResult(GetHighRiskRsp rsp) {
				super.notifyCachedResult(rsp);
				// A cached result decides from the contact person alone, so the fresh result may
				// change the hint afterwards.
				if (rsp != null && !StringUtils.isEmpty(rsp.getContactPerson())) {
					findViewById(R.id.txt_hint).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.txt_hint).setVisibility(View.INVISIBLE);
				}
			};
		};
		cache.setNormalPriority();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.iv_settings:
			startActivity(new Intent(HighRiskHomeActivity.this,HighRistSettingActivity.class));
			break;
		}
	}
	
	private void showRiskHintDialog() {
		// The dialog appears at most once: high_risk_hinted is stored after it first shows, and
		// the whole check is also skipped while high_risk_open is true.
		if (preferences.getBoolean("high_risk_hinted",false)) {
			return;
		}
		boolean supportGuard = preferences.getBoolean("high_risk_open",false);
		if (!supportGuard) {
			final GetHighRiskReq req = new GetHighRiskReq();
			CachedRequest<GetHighRiskRsp> cache = new CachedRequest<GetHighRiskRsp>(this,req) {
				public void handleSuccess(GetHighRiskRsp rsp) {
					super.handleSuccess(rsp);
					// The dialog follows only when at least one of the four fields has text.
					boolean notRegistered = StringUtils.isEmpty(rsp.getProvince()) &&
							StringUtils.isEmpty(rsp.getAddress()) && 
							StringUtils.isEmpty(rsp.getContactPerson()) && 
							StringUtils.isEmpty(rsp.getContactTel());
							
					if (!notRegistered) {
						BaseDialog dialog = new MessageDialog(HighRiskHomeActivity.this,HighRiskHomeActivity.this.getString(R.string.option_dialog_title),
								HighRiskHomeActivity.this.getString(R.string.txt_dialog_high_risk)) {
							public void onCancel() {
								super.onCancel();
								startActivity(new Intent(HighRiskHomeActivity.this, HighRiskInfoActivity.class));
							}
						};
						dialog.addButtons(HighRiskHomeActivity.this.getString(R.string.action_ok),HighRiskHomeActivity.this.getString(R.string.action_close));
						dialog.show();
						// The flag is committed only after the dialog shows, so a failed fetch or
						// an all-empty record lets the check run again on the next creation.
						preferences.edit().putBoolean("high_risk_hinted",true).commit();
					}
				};
			};
			cache.setNormalPriority();
			
		}
	}
	
	
}
