/*
 * Collects a real name, an ID card number and photos of both sides of the card, and submits them
 * for real-name verification. Each photo comes back from CameraLauncher and is uploaded on its own
 * right away. Its server url is then stored in frontImageUrl or backImageUrl, and the request code
 * 1000 or 1001 set in onClick decides which side it fills. Saving checks the inputs in a fixed
 * order and submits only once both urls are set. It then opens the result screen and closes this
 * one.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.UpdataRealAuthInfoReq;
import com.talrenix.qianshanjy.req.UploadRealAuthImgReq;
import com.talrenix.qianshanjy.rsp.UpdataRealAuthRsp;
import com.talrenix.qianshanjy.rsp.UploadImgRsp;

import java.io.File;
import java.util.List;

import app.dialog2.CameraLauncher;
import app.request.CachedRequest;
import app.request.ImageLoader;
import app.request.MultipartUploadRequest;
import app.util.DisplayUtils;
import app.util.IdCardUtils;
import util.StringUtils;

import permission.PermissionUtils;

/**
 * 实名认证
 */
public class RealAuthActivity extends BaseActivity implements PermissionUtils.PermissionCallback {

    private EditText nameEdit;
    private EditText idNumberEdit;

    private ImageView frontImageView;
    private ImageView backImageView;
    /**
     * Set only by a successful upload of that side and null until then; the save check refuses
     * while either is null.
     */
    private String frontImageUrl;// 身份证正面
    private String backImageUrl;// 身份证反面

    ImageView placeholderImage;

    private CameraLauncher photoPicker;
    private ImageLoader imageLoader;

    /**
     * Private static accessors that the anonymous upload callbacks use to reach the image loader
     * and the two image views.
     */
    private static ImageView getFrontImageView(RealAuthActivity activity) { return activity.frontImageView; }

    private static ImageLoader getImageLoader(RealAuthActivity activity) {
        return activity.imageLoader;
    }

    private static ImageView getBackImageView(RealAuthActivity activity) {
        return activity.backImageView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_auth);

        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancel and any other result code each end in a toast, and nothing is uploaded.
        if (resultCode == Activity.RESULT_OK) {
            if (photoPicker == null) {
                return;
            }
            if (photoPicker == null) {
                return;
            }

            File imageFile;
            // A file path given in the "imageUrl" extra takes precedence over the picker's own
            // result and is handed back to the picker. A camera given an output file answers
            // without data.
            if (data != null && StringUtils.isNotEmpty(data.getStringExtra("imageUrl"))) {
                imageFile = new File(data.getStringExtra("imageUrl"));
                photoPicker.setFile(this, imageFile);
            } else imageFile = photoPicker.resolveResult(this, data);

            // A missing file stops here with no message.
            if (!imageFile.exists()) {
                return;
            }

            // Request code 1000 is started from the front controls, and every other code, such
            // as 1001 from the back, goes to the other upload.
            if (requestCode == 1000) {
                // The local path is uploaded, and the server url comes back in the upload
                // callback.
                uploadFrontImage(imageFile.getAbsolutePath());
            } else {
                uploadBackImage(imageFile.getAbsolutePath());
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            getLoadingDialog().showToast(R.string.canceled);
        } else {
            getLoadingDialog().showToast(R.string.failed);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.handleResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Forwards to the launcher from the last photo tap, so photoPicker must already be set.
        photoPicker.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Request code 10012 leads to the camera and 10013 to the album; any other code is
        // ignored.
        if (requestCode == 10012) {
            photoPicker.openCamera();
        } else if (requestCode == 10013) {
            photoPicker.openAlbum();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_save: // 保存
                // The checks stop at the first failure in this order: empty name, empty ID number,
                // name format, ID card format, missing photos. Only one toast shows. Prefixing ""
                // turns the Editable text into a String.
                if (!StringUtils.isNotEmpty("" + nameEdit.getText())) {
                    getLoadingDialog().showToast(R.string.alipay_hint_name);
                } else if (!StringUtils.isNotEmpty("" + idNumberEdit.getText())) {
                    getLoadingDialog().showToast(R.string.card_number_hint);
                } else if (!StringUtils.isValidName("" + nameEdit.getText())) {
                    getLoadingDialog().showToast(R.string.real_auth_real_name_format_error);
                } else if (!IdCardUtils.isValidIdCard("" + idNumberEdit.getText())) {
                    getLoadingDialog().showToast(R.string.real_auth_id_card_format_error);
                } else if (frontImageUrl == null || backImageUrl == null) {
                    getLoadingDialog().showToast(R.string.real_auth_image_hint);
                } else {
                    submitAuth();
                }
                break;
            // The image and its text label share one handler for each side.
            case R.id.imgv_front:
            case R.id.imgv_tv_front:
                // Request code 1000 marks the front photo, which onActivityResult sends to
                // uploadFrontImage.
                photoPicker = new CameraLauncher(this, 1000,
                        getString(R.string.real_auth_front_not_null), true, false);
                photoPicker.show();
                break;
            case R.id.imgv_back:
            case R.id.imgv_tv_back:
                // Request code 1001 marks the back photo, and any code other than 1000 is uploaded
                // as the back side.
                photoPicker = new CameraLauncher(this, 1001,
                        getString(R.string.real_auth_behind_not_null), true, true);
                photoPicker.show();
                break;
        }
    }

    private void initViews() {
        getTitleBar().setTitle(getString(R.string.real_auth));

        nameEdit = (EditText) findViewById(R.id.et_realname);
        idNumberEdit = (EditText) findViewById(R.id.et_cardnumber);
        frontImageView = (ImageView) findViewById(R.id.imgv_front);
        backImageView = (ImageView) findViewById(R.id.imgv_back);
        imageLoader = new ImageLoader(this, true, true);

        placeholderImage = new ImageView(this, 180, 2, 0, getResources().getColor(R.color.divider_middle_gray));
        placeholderImage.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dp2px(this, 60), DisplayUtils.dp2px(this, 60)));
        placeholderImage.setImageResource(R.drawable.ic_placeholder);
        placeholderImage.setErrorDrawable(R.drawable.ic_placeholder);
        placeholderImage.setLoadingDrawable(R.drawable.ic_placeholder);
    }

    private void submitAuth() {
        // The name and number are read again at submit time, after onClick has validated them.
        UpdataRealAuthInfoReq req = new UpdataRealAuthInfoReq("" + nameEdit.getText(), "" + idNumberEdit.getText(), frontImageUrl, backImageUrl);
        new CachedRequest<UpdataRealAuthRsp>(this, req, getLoadingDialog()) {
            @Override
            public void handleError(UpdataRealAuthRsp rsp) {
                // Replaces the server's message with a generic submit failure before the base
                // class handles it.
                rsp.setErrMsg(getString(R.string.submit_failed));
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(UpdataRealAuthRsp rsp) {
                super.handleSuccess(rsp);
                Intent intent = new Intent(RealAuthActivity.this, RealAuthResultActivity.class);
                startActivity(intent);
                // finish removes this form from the back stack, so going back from the result
                // screen does not return here.
                finish();
            }
        }.setNormalPriority();
    }

    private void uploadFrontImage(final String path) {
        // Side 0 is the front, matching side 1 in uploadBackImage.
        UploadRealAuthImgReq req = new UploadRealAuthImgReq(0, path);
        new MultipartUploadRequest<UploadImgRsp>(RealAuthActivity.this, req, getLoadingDialog()) {
            @Override
            public void handleError(UploadImgRsp rsp) {
                rsp.setErrMsg(getString(R.string.real_auth_image_submit_failed));
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(UploadImgRsp rsp) {
                super.handleSuccess(rsp);
                // The local file is shown rather than the server url, and the view is made visible
                // once loading starts.
                getImageLoader(RealAuthActivity.this).displayImage(getFrontImageView(RealAuthActivity.this), path);
                getFrontImageView(RealAuthActivity.this).setVisibility(View.VISIBLE);
                // Storing the url is what lets the save check pass for the front side.
                frontImageUrl = rsp.getUrl();
            }
        }.setNormalPriority();
    }

    private void uploadBackImage(final String path) {
        // Side 1 is the back.
        UploadRealAuthImgReq req = new UploadRealAuthImgReq(1, path);
        new MultipartUploadRequest<UploadImgRsp>(RealAuthActivity.this, req, getLoadingDialog()) {
            @Override
            public void handleError(UploadImgRsp rsp) {
                rsp.setErrMsg(getString(R.string.real_auth_image_submit_failed));
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(UploadImgRsp rsp) {
                super.handleSuccess(rsp);
                getImageLoader(RealAuthActivity.this).displayImage(getBackImageView(RealAuthActivity.this), path);
                getBackImageView(RealAuthActivity.this).setVisibility(View.VISIBLE);
                // Storing the url is what lets the save check pass for the back side.
                backImageUrl = rsp.getUrl();
            }
        }.setNormalPriority();
    }
}
