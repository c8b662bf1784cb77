/*
 * Shows one blood-pressure reading. initViews fills the views from intent extras, which are either
 * a JSON BpResult for auto entries or separate "hart", "high" and "low" strings. It grades heart
 * rate and pulse pressure, and showBpState picks a band and posts to animHandler. animHandler
 * rotates the face, counts the numbers up, then swaps the face image. For auto entries, onCreate
 * also runs a one-second countdown and calls saveRecord, whose CachedRequest callbacks merge the
 * new reading into a local cache or database and warn at record-count limits. toggleVoice and the
 * speech listener callbacks share the speaking flag and voiceAnimation, and initViews must run
 * before toggleVoice and showBpState because both read fields it sets.
 */
package com.talrenix.qianshanjy.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.BloodPressureRecord;
import com.talrenix.qianshanjy.model.BloodPressureRecordReqData;
import com.talrenix.qianshanjy.model.BpResult;
import com.talrenix.qianshanjy.req.BloodPressureRecordReq;
import com.talrenix.qianshanjy.rsp.BloodPressureRecordRsp;
import com.talrenix.qianshanjy.rsp.CacheRsp;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import app.speech.SpeechManager;
import app.util.DatabaseManager;
import app.util.DateUtils;
import util.JsonUtils;
import app.util.Logger;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BPEntryActivity extends BaseActivity implements
		SpeechSynthesizerListener {
	public TextView countdownButton;
	public ImageView voiceButton;
	public TextView rangeText;
	public TextView timeText;

	public TextView systolicText;
	public TextView diastolicText;
	public LinearLayout hypotensionLayout;
	public LinearLayout normalLayout;
	public LinearLayout stage1Layout;
	public LinearLayout stage2Layout;
	public LinearLayout stage3Layout;
	public LinearLayout crisisLayout;
	/**
	 * Parsed by initViews and read by animHandler for the face and the counters; each stays 0 if
	 * its string fails to parse.
	 */
	public int systolic = 0;
	public int diastolic = 0;

	public ImageView faceImage;
	/**
	 * End angle in degrees of the face rotation, set by showBpState for the chosen band.
	 */
	public int needleAngle = 0;

	public AnimationDrawable voiceAnimation;

	/**
	 * Milliseconds for both the rotation and the number counters; showBpState lowers it to 1000
	 * for the two lowest bands.
	 */
	public int animationDuration = 1500;
	public String voiceText;
	/**
	 * Becomes true only when onSpeechStart arrives and false on finish, error or a stop through
	 * toggleVoice, so toggleVoice uses it to choose between starting and stopping.
	 */
	public boolean speaking = false;
	public TextView pulsePressureValue;
	public TextView pulsePressureLabel;
	public TextView heartRateValue;
	public TextView heartRateLabel;
	public TextView heartRateStatus;
	public TextView suggestText;

	/**
	 * Decremented once per timer tick on the UI thread; reaching 0 ends the countdown.
	 */
	public int countdown = 10;
	/**
	 * Cancelled when the countdown reaches zero and again in onDestroy; a cancelled Timer cannot
	 * schedule new tasks.
	 */
	public Timer countdownTimer = new Timer();
	public LinearLayout detailPanel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_bp);
		// The history button appears only when the screen was opened from manual or automatic
		// entry.
		if (getIntent().getBooleanExtra("isFromManuEntry", false)
				|| getIntent().getBooleanExtra("isFromAutoEntry", false)) {
			getTitleBar().setRightButton(R.string.historial_bloodp, false,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(BPEntryActivity.this,
									BPDetailActivity.class);
							startActivity(intent);
						}
					});
		}

		initViews();

		// Auto-entry path: the back button stays unclickable while a countdown runs, and the
		// reading is submitted.
		if (getIntent().getBooleanExtra("isFromAutoEntry", false)) {
			countdownButton.setText(getString(2131493465) + "(3s)");
			countdownButton.setVisibility(View.VISIBLE);
			countdownButton.setClickable(false);
			// TimerTask runs on the Timer's own thread, so each tick hops to the UI thread before
			// touching views; the first tick comes after 1000 ms and then every 1000 ms.
			countdownTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Trace: 10 becomes 9 and shows the back label with "(9s)"; on the
							// tenth tick it is 0, the plain back label appears in white and the
							// button becomes clickable.
							countdown--;
							if (countdown == 0) {
								countdownButton.setText(getString(R.string.back));
								countdownButton.setClickable(true);
								countdownButton.setTextColor(Color.WHITE);
								try {
									// Cancelling from inside the task stops later ticks; the Timer
									// is not used again after this.
									countdownTimer.cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								countdownButton.setText(getString(R.string.back) + "(" + countdown + "s)");
							}
						}
					});
				}
			}, 1000, 1000);

			// The same bpResult JSON that initViews already parsed is parsed again here to build
			// the saved record.
			saveRecord(JsonUtils.fromJson(
					getIntent().getStringExtra("bpResult"),
					BpResult.class));

		}
		// Registers this activity so speech start, finish and error callbacks update speaking and
		// the button animation.
		SpeechManager.getInstance(this).setListener(this);

		SharedPreferences sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
		// VoiceSetting defaults to true; when on, speech starts at once because initViews has
		// already built voiceText and speaking is still false.
		if (sharedPreferences.getBoolean("VoiceSetting", true)) {
			toggleVoice();
		} else {
			voiceButton.setBackgroundResource(R.drawable.btn_setting_voice_close);
		}

	}

	@Override
	public void onDestroy() {
		// Stops the button animation, cancels the countdown so no further ticks touch destroyed
		// views, and stops any speech.
		super.onDestroy();
		if (voiceAnimation != null)
			voiceAnimation.stop();
		try {
			countdownTimer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		SpeechManager.getInstance(this).stop();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case 2131231231:
			toggleVoice();
			break;
		// In auto mode this button is clickable only after the countdown reaches zero; it reopens
		// automatic measurement for the same deviceCode and closes this screen.
		case R.id.btn_countdown:
			AutoMeasureActivity.startActivityFor(this, getIntent().getStringExtra("deviceCode"));
			finish();
			break;
		case R.id.btn_toggle_detail:
		case R.id.ll_detail:
			// The toggle button and the panel itself both flip the detail panel between shown and
			// gone.
			if (detailPanel.getVisibility() == View.GONE) {
				detailPanel.setVisibility(View.VISIBLE);
			} else {
				detailPanel.setVisibility(View.GONE);
			}
			break;
		}
	}

	public final void initViews() {
		faceImage = (ImageView) findViewById(R.id.img_face);
		rangeText = (TextView) findViewById(R.id._txt_range);
		countdownButton = (TextView) findViewById(R.id.btn_countdown);
		systolicText = (TextView) findViewById(R.id.txt_systolic);
		heartRateLabel = (TextView) findViewById(R.id.txt_heart);
		diastolicText = (TextView) findViewById(R.id.txt_diastolic);
		timeText = (TextView) findViewById(R.id.txt_time);
		voiceButton = (ImageView) findViewById(R.id.btn_voice);
		detailPanel = (LinearLayout) findViewById(R.id.ll_detail);
		// ----找到医学检测参考标准布局
		hypotensionLayout = (LinearLayout) findViewById(R.id.layoutHypotension);
		normalLayout = (LinearLayout) findViewById(R.id.layoutNormal);
		stage1Layout = (LinearLayout) findViewById(R.id.layoutStage1);
		stage2Layout = (LinearLayout) findViewById(R.id.layoutStage2);
		stage3Layout = (LinearLayout) findViewById(R.id.layoutStage3);
		crisisLayout = (LinearLayout) findViewById(R.id.layoutCrisis);

		countdownButton.setOnClickListener(this);

		pulsePressureValue = (TextView) findViewById(R.id.txt_pulse_pressure);
		pulsePressureLabel = (TextView) findViewById(R.id.txt_pulse_pressure_info);
		heartRateValue = (TextView) findViewById(R.id.txt_heart_rate);
		heartRateStatus = (TextView) findViewById(R.id.txt_heart_rate_info);
		suggestText = (TextView) findViewById(R.id.txt_suggest);

		String hart;
		String high;
		String low;

		// Auto entries carry numbers in a BpResult, so they are turned into strings to share the
		// parsing below with manual entries.
		if (getIntent().getBooleanExtra("isFromAutoEntry", false)) {
			BpResult result = JsonUtils.fromJson(getIntent().getStringExtra("bpResult"),
					BpResult.class);
			hart = result.getHeartRate() + "";
			high = result.getSbp() + "";
			low = result.getDbp() + "";
		} else {
			hart = getIntent().getStringExtra("hart");
			high = getIntent().getStringExtra("high");
			low = getIntent().getStringExtra("low");
		}

		heartRateLabel.setText(getString(R.string.heart_rates) + hart);
		heartRateValue.setText(hart);

		int hh = 0;
		// A heart rate that is not a plain integer falls back by prefix: "10…" gives 20, "20…"
		// gives 30, "30…" gives 45, any other non-empty text gives 180, and null or empty leaves
		// 0.
		try {
			hh = Integer.parseInt(hart);
		} catch (NumberFormatException e) {
			e.printStackTrace();

			if (StringUtils.isNotEmpty(hart)) {
				if (hart.startsWith("10")) {
					hh = 20;
				} else if (hart.startsWith("20")) {
					hh = 30;
				} else if (hart.startsWith("30")) {
					hh = 45;
				} else {
					hh = 180;
				}
			}

		}
		// Above 100 is too fast and below 60 too slow. For example, 72 is normal, while a fallback
		// of 0 counts as too slow.
		if (hh > 100) {
			heartRateStatus
					.setTextColor(getResources().getColor(R.color.red_dark));
			heartRateStatus.setText(getString(R.string.too_fast));
		} else if (hh < 60) {
			heartRateStatus.setTextColor(getResources().getColor(R.color.blue_dark));
			heartRateStatus.setText(getString(R.string.too_slow));
		} else {
			heartRateStatus.setTextColor(getResources().getColor(R.color.green_dark));
			heartRateStatus.setText(getString(R.string.normal));
		}
		// A missing "time" extra falls back to 0.
		timeText.setText(DateUtils
				.formatRelativeDateTime(getIntent().getLongExtra("time", 0)));

		// Parsing stops at the first failure, so a good high with a bad low keeps systolic and
		// leaves diastolic at 0.
		try {
			systolic = Integer.parseInt(high);
			diastolic = Integer.parseInt(low);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Both numbers start at zero so the animHandler counters visibly count up to the real
		// values.
		systolicText.setText("0/");
		diastolicText.setText("0");

		// Pulse pressure is systolic minus diastolic. For example, 130/85 gives 45, which is
		// normal; above 60 is high and below 20 is low.
		int pulsePressur = systolic - diastolic;
		if (pulsePressur > 60) {
			pulsePressureLabel.setTextColor(getResources().getColor(
					R.color.red_dark));
			pulsePressureLabel.setText(getString(R.string.high));
		} else if (pulsePressur < 20) {
			pulsePressureLabel.setTextColor(getResources().getColor(
					R.color.blue_dark));
			pulsePressureLabel.setText(getString(R.string.low));
		} else {
			pulsePressureLabel
					.setTextColor(getResources().getColor(R.color.green_dark));
			pulsePressureLabel.setText(getString(R.string.normal));
		}
		pulsePressureValue.setText(pulsePressur + "");

		// A non-empty suggestion from the intent is shown now; handleSuccess in saveRecord may
		// replace it with the server's suggestion.
		if (StringUtils.isNotEmpty(getIntent().getStringExtra("suggest"))) {
			suggestText.setText(getIntent().getStringExtra("suggest"));
		}
		// Must run before voiceText is built, because it sets the rangeText label read there.
		showBpState(systolic, diastolic);

		// Turns the fallback values 20, 30, 45 and 180 back into range strings for speech, e.g. a
		// heart rate text starting "20" is spoken as "20~30".
		String hh2 = hh + "";
		if (hh == 20) {
			hh2 = "10~20";
		} else if (hh == 30) {
			hh2 = "20~30";
		} else if (hh == 45) {
			hh2 = "30~45";
		} else if (hh == 180) {
			hh2 = "161~180";
		}

		// The spoken sentence lists systolic, diastolic, heart rate and the current range label
		// taken from rangeText.
		voiceText = "高压" + systolic + "，低压" + diastolic + "，心率" + hh2
				+ "，当前血压围" + rangeText.getText().toString();

	}

	public final void toggleVoice() {
		// Starts speech only when there is text and nothing is speaking; otherwise it stops speech
		// and shows the closed icon.
		if (StringUtils.isNotEmpty(voiceText) && !speaking) {
			// 播放语音
			voiceButton.setBackgroundResource(R.drawable.voice_anim);
			// The animation comes from the voice_anim background just set; the cast expects that
			// drawable to be an AnimationDrawable.
			voiceAnimation = (AnimationDrawable) voiceButton.getBackground();
			voiceAnimation.start();
			SpeechManager.getInstance(this).speak(voiceText);
		} else {
			speaking = false;
			SpeechManager.getInstance(this).stop();
			voiceButton.setBackgroundResource(R.drawable.btn_setting_voice_close);
		}
	}

	/**
	 * The no-argument Handler is bound to the main thread's looper because the field is created
	 * with the activity. A message with what 2 sets the face image; any other message, such as the
	 * what 0 from showBpState, runs the rotation and counters.
	 */
	public Handler animHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				// 表情变化
				if (systolic >= 180 || diastolic >= 110) {
					faceImage.setImageResource(R.drawable.face5);
				} else if (systolic >= 160 || diastolic >= 100) {
					faceImage.setImageResource(R.drawable.face4);
				} else if (systolic >= 140 || diastolic >= 90) {
					faceImage.setImageResource(R.drawable.face3);
				} else if (systolic > 120 || diastolic > 80) {
					faceImage.setImageResource(R.drawable.face2);
				} else if (systolic >= 90 && diastolic >= 60) {
					faceImage.setImageResource(R.drawable.mouse_face);
				} else {
					faceImage.setImageResource(R.drawable.face0);
				}

			} else {
				// Rotates from 0 to needleAngle around the view's centre; fillAfter is false, so
				// the view returns to its start when the animation ends.
				RotateAnimation animation = new RotateAnimation(0f,
						needleAngle, faceImage.getWidth() / 2,
						faceImage.getHeight() / 2);
				animation.setDuration(animationDuration);
				animation.setFillAfter(false);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// When the rotation ends, a what 2 message 5 ms later switches to the face
						// for the band.
						Message msg = Message.obtain();
						msg.what = 2;
						animHandler.sendMessageDelayed(msg, 5);
					}
				});
				faceImage.startAnimation(animation);
				try {
					// Counts 0 up to systolic over the rotation's duration, so the numbers land as
					// the rotation ends; for 135 that is 1500 ms, or 1000 ms in the low bands.
					ValueAnimator va = ValueAnimator.ofInt(0, systolic);
					va.setDuration(animationDuration);
					va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							// 获取改变的值
							int curValue = (Integer) animation.getAnimatedValue();
							systolicText.setText(curValue + "/");
						}
					});
					va.start();

					ValueAnimator va2 = ValueAnimator.ofInt(0, diastolic);
					va2.setDuration(animationDuration);
					va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							int curValue = (Integer) animation.getAnimatedValue();
							diastolicText.setText(curValue + "");
						}
					});
					va2.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * Bands are tested from highest to lowest and the first match wins; any one value can raise
	 * the band, but normal needs both values at or above 90/60. For example, 150/85 lands in stage
	 * 2 with angle 186, and 85/70 lands in hypotension with angle 26.
	 */
	public final void showBpState(int ss, int ll) {
		if (ss >= 180 || ll >= 110) {// 高压变换
			needleAngle = 283;
			rangeText.setText(getString(R.string.blood_bp_value_28));
			crisisLayout
					.setBackgroundColor(getResources().getColor(
							R.color.bp_health_red));
		} else if (ss >= 160 || ll >= 100) {
			needleAngle = 231;
			rangeText.setText(getString(R.string.blood_bp_value_22));
			stage3Layout.setBackgroundColor(getResources().getColor(
					R.color.bp_health_red));
		} else if (ss >= 140 || ll >= 90) {
			needleAngle = 186;
			rangeText.setText(getString(R.string.blood_bp_value_16));
			stage2Layout.setBackgroundColor(getResources().getColor(
					R.color.bp_health_red));
		} else if (ss > 120 || ll > 80) {
			needleAngle = 140;
			rangeText.setText(getString(R.string.blood_bp_value_10));
			stage1Layout.setBackgroundColor(getResources().getColor(
					R.color.bp_health_red));
		} else if (ss >= 90 && ll >= 60) {
			needleAngle = 85;
			animationDuration = 1000;
			rangeText.setText(getString(R.string.blood_bp_value_00));
			normalLayout.setBackgroundColor(getResources().getColor(
					R.color.bp_health_red));
		} else {
			needleAngle = 26;
			animationDuration = 1000;
			rangeText.setText(getString(R.string.blood_bp_value_01));
			hypotensionLayout.setBackgroundColor(getResources().getColor(
					R.color.bp_health_red));
		}
		// Message.obtain has what 0, so after 200 ms animHandler runs the rotation and counters
		// branch.
		animHandler.sendMessageDelayed(Message.obtain(), 200);
	}

	public final void saveRecord(BpResult bpResult) {
		// Longitude and latitude stay null when no location is available.
		String lon = null;
		String lat = null;
		if (location != null) {
			lon = Double.toString(location.getLongitude());
			lat = Double.toString(location.getLatitude());
		}

		// The record is stamped with the current time, not the intent's "time" extra, and uses
		// type 2, the same value the cache and database counts below look for.
		final BloodPressureRecordReq record = new BloodPressureRecordReq(
				bpResult.getSbp(),
				bpResult.getDbp(),
				bpResult.getHeartRate(),
				2,
				System.currentTimeMillis(),
				lon, lat);
		CachedRequest<BloodPressureRecordRsp> cachedRequest = new CachedRequest<BloodPressureRecordRsp>(
				this, record) {

			@Override
			public void deliverResponse(BloodPressureRecordRsp data) {
				super.deliverResponse(data);
			}

			@Override
			public void onCacheWriteError(CacheRsp rsp) {
				super.onCacheWriteError(rsp);
				Logger.log("onCacheRequestData =" + rsp.getCacheReq().getData());
				// An error code of 0 is logged as a successful cache write; only then are the
				// cached type-2 records counted.
				if (rsp.getErrCode() == 0) {
					// 缓存成功
					Logger.log("缓存成功");

					if (StringUtils.isNotEmpty(rsp.getCacheReq().getData())) {
						int count = 0;
						BloodPressureRecordReqData data = JsonUtils.fromJson(rsp.getCacheReq().getData(), BloodPressureRecordReqData.class);
						List<BloodPressureRecord> records = data.getRecords();
						for (BloodPressureRecord r : records) {
							if (r.getRecordType() == 2) {
								count++;
							}
						}
						// More than 24 cached type-2 records, meaning 25 or more, brings up the
						// save_local_data notice.
						if (count > 24) {
							// 弹出提示对话框
							final BaseDialog dialog = new MessageDialog(
									BPEntryActivity.this, R.string.save_local_data);
							dialog.addButton(R.string.I_know);
							dialog.show();
						}
					}
				}
			}

			@Override
			public void handleSuccess(BloodPressureRecordRsp data) {
				super.handleSuccess(data);
				// The server's suggestion replaces whatever the intent supplied.
				suggestText.setText(data.getSuggest());
			}

			@Override
			public void onCacheReadError(CacheRsp cacheRsp) {
				super.onCacheReadError(cacheRsp);

				// Once a cache-to-database merge has succeeded, hasReadNativeBp routes later
				// offline saves straight to the database.
				if (preferences.getBoolean("hasReadNativeBp", false)) {
					DatabaseManager.getInstance(BPEntryActivity.this)
							.loadBloodPressureRecords(
									new DatabaseManager.RecordCallback() {

										@Override
										public void onRecordsLoaded(
												List<BloodPressureRecord> records) {
											if (records != null
													&& records.size() > 0) {
												int count = 0;
												for (BloodPressureRecord r : records) {
													if (r.getRecordType() == 2) {
														count++;
													}
												}
												// With 48 or more type-2 records, the limit notice
												// is shown and the new reading is not saved.
												if (count >= 48) {
													// 弹出提示对话框
													final BaseDialog dialog = new MessageDialog(
															BPEntryActivity.this,
															R.string.limt_max_data);
													dialog.addButton(R.string.I_know);
													dialog.show();
													return;
												}
											}

											List<BloodPressureRecord> list = new ArrayList<BloodPressureRecord>();
											list.add(new BloodPressureRecord(record));
											DatabaseManager
													.getInstance(
															BPEntryActivity.this)
													.saveBloodPressureRecords(
															list, null);
										}

										@Override
										public void onSaveFinished(boolean status) {
										}
									});

				} else {
					Logger.log("onRestoreRequestData ="
							+ cacheRsp.getCacheReq().getData());
					// Without that flag, the reading is merged into the cached JSON; at 48 or more
					// type-2 records, the return skips both the cache write and the database save.
					if (cacheRsp.getErrCode() == 0) {
						BloodPressureRecordReqData data;
						if (StringUtils.isNotEmpty(cacheRsp.getCacheReq().getData())) {
							int count = 0;
							data = JsonUtils.fromJson(cacheRsp.getCacheReq().getData(), BloodPressureRecordReqData.class);
							List<BloodPressureRecord> records0 = data.getRecords();
							for (BloodPressureRecord r : records0) {
								if (r.getRecordType() == 2) {
									count++;
								}
							}
							if (count >= 48) {
								// 弹出提示对话框
								final BaseDialog dialog = new MessageDialog(
										BPEntryActivity.this, R.string.limt_max_data);
								dialog.addButton(R.string.I_know);
								dialog.show();
								return;
							} else {
								// 合并数据
								data.getRecords().add(
										new BloodPressureRecord(record));
								writeCache(JsonUtils.toJson(data));
							}

						} else {
							// An empty cache starts a new list holding only this reading.
							List<BloodPressureRecord> records = new ArrayList<BloodPressureRecord>();
							records.add(new BloodPressureRecord(record));
							data = new BloodPressureRecordReqData();
							data.setRecords(records);
							writeCache(JsonUtils.toJson(data));
						}

						// The merged list is also written to the database; on success the cache is
						// cleared, the flag is set, and the same callback is passed back to
						// reload, so onRecordsLoaded can apply the 24-record notice.
						DatabaseManager.getInstance(BPEntryActivity.this)
								.saveBloodPressureRecords(data.getRecords(),
										new DatabaseManager.RecordCallback() {

											@Override
											public void onRecordsLoaded(
													List<BloodPressureRecord> records) {
												if (records != null
														&& records.size() > 0) {
													int count = 0;
													for (BloodPressureRecord r : records) {
														if (r.getRecordType() == 2) {
															count++;
														}
													}
													if (count > 24) {
														// 弹出提示对话框
														final BaseDialog dialog = new MessageDialog(
																BPEntryActivity.this,
																R.string.save_local_data);
														dialog.addButton(R.string.I_know);
														dialog.show();
													}
												}
											}

											@Override
											public void onSaveFinished(
													boolean status) {
												if (status) {
													// 清空本地缓存
													writeCache((String) null);
													preferences
															.edit()
															.putBoolean(
																	"hasReadNativeBp",
																	true)
															.apply();

													// 重新加载
													DatabaseManager
															.getInstance(
																	BPEntryActivity.this)
															.loadBloodPressureRecords(
																	this);
												}
											}
										});
					}
				}
			}
		};
		// On failure, the request is set to fall back to reading the cache, which leads to
		// onCacheReadError above.
		cachedRequest.setReadCacheOnError(true);
		cachedRequest.setNormalPriority();
	}

	@Override
	public void onSpeechStart(String utteranceId) {
		speaking = true;
	}

	@Override
	public void onSynthesizeStart(String utteranceId) {
	}

	@Override
	public void onSynthesizeDataArrived(String utteranceId, byte[] audioData,
			int progress) {

	}

	@Override
	public void onSynthesizeFinish(String utteranceId) {

	}

	@Override
	public void onSpeechProgressChanged(String utteranceId, int progress) {

	}

	@Override
	public void onSpeechFinish(String utteranceId) {
		// Clearing speaking lets the next toggleVoice call start speech again; voiceAnimation is
		// set only in toggleVoice.
		speaking = false;
		voiceAnimation.stop();
	}

	@Override
	public void onError(String utteranceId, SpeechError error) {
		// Errors reset the same state as a normal finish, so the button can start speech again.
		speaking = false;
		voiceAnimation.stop();
	}

}
