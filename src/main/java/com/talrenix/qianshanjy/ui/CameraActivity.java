/*
 * Runs a full-screen camera screen that shows a live preview, takes one photo, and returns it to
 * the caller as a saved JPEG path. onResume opens the camera, and the SurfaceHolder callbacks
 * start the preview through openPreview, which sizes the preview and the picture against the
 * screen width. A shutter tap calls takePicture, whose callback keeps the JPEG bytes in
 * pictureData, stops the preview and shows the retake controls. From there, tvConfirm brings the
 * preview back and tvRetake runs saveAndReturn, which rotates, saves and returns the image. The
 * previewing flag, pictureData and camera field carry this state between callbacks.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.ui.view.CameraLayerView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.request.UrlHashUtils;

import app.util.AppFileUtils;
import util.CameraHelper;
import app.util.ImageUtils;

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    public SurfaceView surfaceView;// 预览SurfaceView
    public ImageView shutterButton;// 快门按钮
    public TextView flashToggle;// 闪光灯按钮
    public TextView confirmButton;// 确认按钮
    public CameraLayerView layerView;// 叠加层
    public TextView hintText;// 提示文本,会随摄像头变化改变
    public RelativeLayout topBar;
    public LinearLayout bottomBar;
    public TextView retakeButton;// 重拍按钮
    public Camera camera;// Android摄像头
    public SurfaceHolder surfaceHolder;// surface界面管理器
    /**
     * The same id is passed to openCamera, setDisplayOrientation and rotateBitmap, so the preview
     * direction and the saved image rotation match the camera that was opened.
     */
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;// 当前摄像头id
    /**
     * Set only after startPreview succeeds; the shutter click checks it, so photos can't be taken
     * before a preview runs or while one is pending.
     */
    public boolean previewing = false;// 是否显示预览
    /**
     * Non-null between a finished capture and either saveAndReturn or a retake, both of which set
     * it back to null.
     */
    public byte[] pictureData;// 非空:已经拍照,等待重拍或确认
    /**
     * Used as the target when choosing preview and picture sizes, and returned to the caller as
     * the "width" extra.
     */
    public int screenWidth;//屏幕宽度
    /**
     * Set by configureParameters from the chosen preview size and returned as the "height" extra.
     */
    public int imageHeight;// 返回结果中的高度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        // Registers this activity as the surface callback and reads screenWidth, which
        // configureParameters needs before any preview starts.
        bindViews4();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here sets camera to null, and onResume then opens a new instance.
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens only on first resume or after a release, so a resume while the camera is held does
        // not open it a second time.
        if (camera == null) {
            // 获取Camera对象
            camera = openCamera(cameraId);
            if (camera == null) {
                // Camera.open failed (openCamera returned null), so the screen cannot work and is
                // closed.
                getLoadingDialog().showMessage(R.string.access_camera_error);
                finish();
                return;
            }
            // When the surface is not ready yet, surfaceCreated starts the preview later.
            if (surfaceHolder != null) {
                // 打开预览
                openPreview(camera, surfaceHolder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is stopped before openPreview reapplies parameters and restarts it for the
        // new surface size.
        camera.stopPreview();
        // 打开预览
        openPreview(camera, holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 打开预览
        openPreview(camera, holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * 对指定的预览层打开摄像头预览
     * @param camera
     * @param holder
     */
    public final void openPreview(Camera camera, SurfaceHolder holder) {
        // If setPreviewDisplay throws, previewing is not set, so the shutter stays inactive.
        try {
            configureParameters(camera);
            camera.setPreviewDisplay(holder);
            // 设置预览方向
            CameraHelper.getInstance().setDisplayOrientation(CameraActivity.this, cameraId, camera);
            // 启动预览
            camera.startPreview();
            previewing = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置摄像机参数
     * @param camera
     */
    public final void configureParameters(Camera camera) {
        // 获取初始参数对象
        Camera.Parameters paramters = camera.getParameters();
        // 设置聚焦模式
        List<String> focusModes = paramters.getSupportedFocusModes();
        // Continuous focus is used only when the device lists it; otherwise the device default
        // focus mode stays.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            paramters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // 预览和照片宽高是否旋转
        Camera.Size cameraPreviewSize = CameraHelper.getInstance().getBestSize(paramters.getSupportedPreviewSizes(), screenWidth);
        int imageWidth = cameraPreviewSize.width;
        imageHeight = cameraPreviewSize.height;
        // Sizes are given to the camera with the larger side first: for example, a chosen size of
        // 720x1280 is set as 1280x720.
        if (imageWidth < imageHeight) {
            paramters.setPreviewSize(imageHeight, imageWidth);
        } else {
            paramters.setPreviewSize(imageWidth, imageHeight);
        }
        Camera.Size pictureSize = CameraHelper.getInstance().getBestSize(paramters.getSupportedPictureSizes(), screenWidth);
        // The swap for the picture size follows the preview size's orientation, not the picture
        // size's own values.
        if (imageWidth < imageHeight) {
            paramters.setPictureSize(pictureSize.height, pictureSize.width);
        } else {
            paramters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        // 重设参数
        camera.setParameters(paramters);
    }

    // 释放相机,切后台使用
    public final void releaseCamera() {
        // The null check lets onPause and surfaceDestroyed both call this without a second
        // release.
        if (camera != null) {
            // The preview callback is cleared before stopping, so no frame callback reaches a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 获取相机对象
     * @param cameraId
     * @return
     */
    public final Camera openCamera(int cameraId) {
        Camera camera = null;
        // Camera.open throws when the camera is in use or unavailable; the exception is ignored,
        // so callers see null.
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
        }
        return camera;
    }

    public final void bindViews4() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);//显示预览的surfaceView
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        shutterButton = (ImageView) findViewById(R.id.ivShutter);//拍照圆圈
        shutterButton.setOnClickListener(this);

        flashToggle = (TextView) findViewById(R.id.tvToggleFlash);//闪光灯
        flashToggle.setOnClickListener(this);

        confirmButton = (TextView) findViewById(R.id.tvConfirm);//右上角按钮
        confirmButton.setOnClickListener(this);

        layerView = (CameraLayerView) findViewById(R.id.cameraLayerView);
        // The "isFront" extra, defaulting to false, selects both the overlay mode and the hint
        // text.
        layerView.setIsFront(getIntent().getBooleanExtra("isFront", false));
        hintText = (TextView) findViewById(R.id.tvHint);//底部提示文字
        hintText.setText(getString(getIntent().getBooleanExtra("isFront", false) ? R.string.top_hint : R.string.bottom_hint));

        topBar = (RelativeLayout) findViewById(R.id.topBar);
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        retakeButton = (TextView) findViewById(R.id.tvRetake);
        retakeButton.setOnClickListener(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;//屏幕宽度
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tvConfirm://右上角按钮
                // 文本为确认时退出,否则为重拍
                if (((TextView) arg0).getText().equals(getString(R.string.confirm))) {
                    finish();
                } else {
                    pictureData = null;
                    previewing = true;
                    camera.startPreview();
                    // 显示拍照时的控制栏
                    showPreviewControls();
                }
                break;
            case R.id.tvRetake:
                saveAndReturn();
                break;
            case R.id.tvToggleFlash://修改闪光灯
                // The tag records the flash state: "1" means on, while "0" or no tag means off, so
                // the first tap turns the flash on.
                if (arg0.getTag() != null && arg0.getTag().equals("1")) {
                    // 关闭闪光灯
                    CameraHelper.getInstance().turnFlashOff(camera);
                    flashToggle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_photo_no_flash), null, null, null);
                    flashToggle.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.take_photo_flash_margin));
                    flashToggle.setText(getString(R.string.open_flash));
                    flashToggle.setTag("0");
                } else {
                    // 开启闪光灯
                    CameraHelper.getInstance().turnFlashOn(camera);
                    flashToggle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_photo_flash), null, null, null);
                    flashToggle.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.take_photo_flash_margin));
                    flashToggle.setText(getString(R.string.close_flash));
                    flashToggle.setTag("1");
                }
                break;
            case R.id.ivShutter://拍照
                // previewing is cleared at once so a second tap before the picture callback does
                // not call takePicture again.
                if (previewing) {
                    takePicture();
                    previewing = false;
                }
                break;
        }
    }

    public final void takePicture() {
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                previewing = false;
                // 获取照片后停止预览
                CameraActivity.this.camera.stopPreview();
                // 保存照片数据
                pictureData = data;
                // 显示重拍时的状态
                showRetakeControls();
            }
        });
    }

    /**
     * 保存照片并结束页面
     */
    public final void saveAndReturn() {
        // Nothing is saved or returned when no photo has been taken.
        if (pictureData == null)
            return;
        Bitmap bitmap = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length);
        //修正图片的选择角度
        Bitmap rotated = CameraHelper.getInstance().rotateBitmap(cameraId, bitmap);
        // The file name is the MD5 of the current time in milliseconds, plus ".jpg".
        String targetName = UrlHashUtils.md5("" + System.currentTimeMillis()) + ".jpg";
        File targetFile = AppFileUtils.getFile(this, targetName);
        // An existing file with the same name is not overwritten, but its path is still returned.
        if (!targetFile.exists()) {
            ImageUtils.saveBitmap(rotated, targetFile);
        }
        // The isRecycled checks prevent a second recycle if rotateBitmap returned the same Bitmap
        // it was given.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (!rotated.isRecycled()) {
            rotated.recycle();
        }
        pictureData = null;
        Intent i = new Intent();
        i.putExtra("imageUrl", targetFile.getAbsolutePath());//图片完整路径
        // The result holds the screen width and the preview height chosen in configureParameters,
        // not the saved bitmap's size.
        i.putExtra("width", screenWidth);//屏幕宽度
        i.putExtra("height", imageHeight);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * 显示预览时的控制栏
     */
    public final void showPreviewControls() {
        // Preview state: flash, shutter, overlay and bottom bar are shown, tvConfirm is labelled
        // as confirm, and tvRetake is hidden.
        flashToggle.setVisibility(View.VISIBLE);//闪光灯
        confirmButton.setText(getString(R.string.confirm));//退出
        shutterButton.setVisibility(View.VISIBLE);//拍照
        layerView.setVisibility(View.VISIBLE);//拍照区域控制
        bottomBar.setVisibility(View.VISIBLE);
        retakeButton.setVisibility(View.GONE);//重拍 隐藏
    }

    /**
     * 拍照后,显示重拍的状态栏
     */
    public final void showRetakeControls() {
        // Capture-done state: the preview controls are hidden but keep their space (INVISIBLE),
        // tvConfirm shows the retry label, and tvRetake is shown.
        flashToggle.setVisibility(View.INVISIBLE);
        confirmButton.setText(getString(R.string.qianshan_retry));
        shutterButton.setVisibility(View.INVISIBLE);
        layerView.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
        retakeButton.setVisibility(View.VISIBLE);
    }
}
