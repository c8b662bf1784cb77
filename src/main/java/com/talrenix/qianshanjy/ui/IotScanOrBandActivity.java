/*
 * Scans a QR code using the zxing-based QrScanActivity and returns the decoded text to the caller
 * as the "deviceCode" extra with RESULT_OK. The "isBind" extra only chooses the prompt text. The
 * manual-bind button is relabelled as cancel and closes the screen.
 */
package com.talrenix.qianshanjy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.third.zxing.QrScanActivity;

import com.google.zxing.Result;

public class IotScanOrBandActivity extends QrScanActivity {
	
	
	public static void start(Activity activity, boolean bind) {
		Intent intent = new Intent(activity, IotScanOrBandActivity.class);
		intent.putExtra("isBind", bind);
		// This method always starts the screen for a result with request code 100.
		activity.startActivityForResult(intent, 100);
	}

	@Override
	public void bindViews() {
		super.bindViews();
		TextView titleText = (TextView) findViewById(R.id.scan_bind_text);
		// A missing extra counts as true. false, which the recharge screen passes, shows the
		// bind-device tip.
		boolean isBind = getIntent().getBooleanExtra("isBind", true);
		if (isBind) {
			titleText.setText(R.string.tip_scan_device);
		} else {
			titleText.setText(R.string.tip_scan_bind_device);
		}
		Button bindManualButton = (Button) findViewById(R.id.bind_manual);
		bindManualButton.setText(R.string.cancel);
	}
	
	@SuppressLint("ResourceType")
	@Override
	public void onClick(View v) {
		// The cancel button or the back icon closes the screen without a result. Other clicks go
		// to the scanner's own handling.
		if (v.getId() == R.id.bind_manual || v.getId()==R.drawable.icon_back) {
			finish();
		} else {
			super.onClick(v);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, R.layout.iot_bind_device_by_scan);
	}
	
	@Override
	public void handleDecode(Result value, Bitmap scanBitmap) {
		super.handleDecode(value, scanBitmap);
		// Pauses the camera, then sends the decoded text back for
		// IotDeviceRechargeActivity.onActivityResult to show in its device row.
		pauseCamera();
		Intent intent = new Intent();
		intent.putExtra("deviceCode", value.getText().toString());
		setResult(RESULT_OK,intent);
		finish();
	}
	
}
