/*
 * Runs a camera-based barcode scanning screen. initActivity sets up the layout, the camera
 * manager, the viewfinder overlay and the inactivity timer, then asks for camera permission. The
 * camera opens once the activity is resumed and the preview surface exists, either directly from
 * resumeCamera or later from surfaceCreated, and a CaptureHandler is created on top of it;
 * pauseCamera tears both down again. hasSurface is the shared flag that picks which of those two
 * paths opens the camera. When the viewfinder first learns its framing rectangle, adjustLayout
 * sizes the info area and the button to match it.
 */
package com.talrenix.third.zxing;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.third.zxing.view.Viewfinder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import camera.CameraManager;
import app.scan.CaptureHandler;
import app.scan.InactivityTimer;
import permission.PermissionUtils;
import app.util.DisplayUtils;

public class QrScanActivity extends BaseActivity implements SurfaceHolder.Callback {

	public CaptureHandler handler;
	public Viewfinder viewfinder;
	/**
	 * Set while the preview surface exists. resumeCamera uses it to choose between opening the
	 * camera now and waiting for surfaceCreated, so each surface opens the camera once.
	 */
	public boolean hasSurface;
	public Vector<BarcodeFormat> decodeFormats;
	public InactivityTimer inactivityTimer;

	@Override
	public void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseCamera();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public void refreshViewfinder() {
		viewfinder.refresh();
	}

	public Handler getHandler() {
		return handler;
	}

	public void pauseCamera() {
		if (handler != null) {
			// Stops the capture handler before the camera driver closes. Clearing the reference
			// lets initCamera build a fresh handler on the next resume.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	public void resumeCamera() {

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
	}

	/**
	 * 请求Camera权限 如果没有权限，以下接口将获取不到结果
	 */
	public final void requestCameraPermission() {
		String[] perms = {Manifest.permission.CAMERA};
		if (!PermissionUtils.hasPermissions(this, perms)) {
			// Request code 100 identifies this request when the permission result comes back.
			PermissionUtils.requestPermissions(this, getString(R.string.apply_camera_permission), 100, perms);
		}
	}

	public void initActivity(Bundle savedInstanceState, int contentViewId) {
		// Runs the base onCreate itself, so the caller passes its savedInstanceState straight
		// through.
		super.onCreate(savedInstanceState);
		setContentView(contentViewId);

		CameraManager.init(getApplication());
		viewfinder = (Viewfinder) findViewById(R.id.viewfinder_view);

		inactivityTimer = new InactivityTimer(this);

		findViewById(R.id.take_photo_button).setOnClickListener(this);

		viewfinder.setInintedCallback(new Viewfinder.FramingRectCallback() {
			@Override
			public void onRectReady(Rect rect) {
				adjustLayout(rect);
			}
		});

		requestCameraPermission();
	}

	public final void adjustLayout(Rect r) {
		LinearLayout infoLayout = (LinearLayout) findViewById(R.id.surface_info_layout);
		FrameLayout.LayoutParams infoParams = (FrameLayout.LayoutParams) infoLayout.getLayoutParams();
		// The info block starts one screen width from the top, for example 1080 px down on a
		// screen 1080 pixels wide.
		infoParams.setMargins(0, DisplayUtils.getScreenWidth(this), 0, 0);
		infoParams.gravity = Gravity.TOP;

		Button takephotoButton = (Button) findViewById(R.id.take_photo_button);
		LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) takephotoButton.getLayoutParams();
		// The button takes the framing rectangle's width, for example left 140 and right 940 give
		// 800 px.
		buttonParams.width = r.right - r.left;
		buttonParams.leftMargin = 0;
		buttonParams.rightMargin = 0;
	}

	public final void initCamera(SurfaceHolder surfaceHolder) {

		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}

		// Keeps a single handler per open camera; pauseCamera nulls it so the next open creates a
		// new one.
		if (handler == null) {
			handler = new CaptureHandler(this, decodeFormats, null);
		}
	}

	public void handleDecode(Result sr, Bitmap barcode) {
		// Restarts the inactivity countdown and vibrates for 200 ms; the result and bitmap are not
		// used here.
		inactivityTimer.onActivity();

		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}
}
