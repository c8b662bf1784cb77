/*
 * Lets the user add an examination report: pick a report type and a date from wheel popups, take
 * or pick a photo, upload it, then submit. A captured photo goes through PhotoPreviewActivity
 * first, then is uploaded on its return. The upload response becomes currentReport, and its
 * medical examination id is what submit sends. Uploaded images fill a grid whose first cell is an
 * add tile; a long press there deletes an image on the server before it is removed locally.
 * onCreate must call bindViews2 before initData2, and photoPicker must exist before results or
 * permission callbacks arrive, because those paths dereference it.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.AddReportReq;
import com.talrenix.qianshanjy.req.DelMedRecExaminationReq;
import com.talrenix.qianshanjy.req.UploadMedRecExamImgReq;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.rsp.UploadImgRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.NestGridView;
import com.talrenix.qianshanjy.ui.view.Preference;
import com.talrenix.qianshanjy.ui.view.WheelPicker;
import com.talrenix.third.tim.activity.PhotoPreviewActivity;

import app.dialog2.ActionPopup;
import app.dialog2.BaseDialog;
import app.dialog2.CameraLauncher;
import app.dialog2.MessageDialog;
import permission.PermissionUtils;
import app.request.CachedRequest;
import app.request.ImageLoader;
import app.request.MultipartUploadRequest;
import app.util.AsyncRunner;
import app.util.DateUtils;
import app.util.ImageUtils;
import util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 添加检验报告
 */
public class AddCheckReportActivity extends BaseActivity implements PermissionUtils.PermissionCallback {
    /**
     * typeOptions comes from a resource array, and its selected index plus one becomes
     * examinationType. dateOptions holds 300 formatted dates, newest first.
     */
    public List<String> typeOptions, dateOptions;
    /**
     * Submit rejects any value of 0 or less; initData2 sets it to today's date.
     */
    public long reportDate = -1;
    /**
     * One-based type code: the type popup stores the selected line plus one, so the first option
     * gives 1, which matches this default.
     */
    public int examinationType = 1;
    public WheelPicker typePicker, datePicker;
    /**
     * A new picker is built on each add tap; onActivityResult and both permission callbacks call
     * into whichever one was built last.
     */
    public CameraLauncher photoPicker;
    /**
     * Upload responses in upload order; grid position p shows entry p - 1, because position 0 is
     * the add tile.
     */
    public ArrayList<UploadImgRsp> uploadedImages;
    public GridAdapter gridAdapter;
    public NestGridView imageGrid;
    public LinearLayout addLayout;
    /**
     * Set by the latest successful upload; submit reads its medical examination id.
     */
    public UploadImgRsp currentReport;
    public ImageLoader loader;
    public ImageView reportImage;
    public Preference datePreference, typePreference;
    /**
     * Cleared and refilled from uploadedImages on every tap on an image cell.
     */
    public ArrayList<String> previewUrls;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, or a missing picker, ends here: a cancel shows the
        // "must select" message and every other code shows "cannot get picture".
        if (resultCode != RESULT_OK || photoPicker == null) {
            int msgId;
            if (resultCode == RESULT_CANCELED) {
                msgId = R.string.must_select_pictures;
            } else {
                msgId = R.string.cannot_get_pic;
            }
            getLoadingDialog().showMessage(getString(msgId));
            return;
        }
        // 1000 is the request code handed to CameraLauncher. Its result is resolved to a file and
        // sent to the preview screen under request code 4.
        if (requestCode == 1000) {
            // 拍照
            if (uploadedImages.size() == 0) {
                // Hides the empty-state tip when the first image is on its way.
                findViewById(R.id.tip_layout).setVisibility(View.GONE);
            }
            File mStrPhotoPath = photoPicker.getImageFile(this, data, true);
            if (mStrPhotoPath != null && mStrPhotoPath.exists()) {
                Intent intent2 = new Intent(this, PhotoPreviewActivity.class);
                intent2.putExtra("photo_url", mStrPhotoPath.getAbsolutePath());
                startActivityForResult(intent2, 4);
            } else {
                Log.e("customer chat", "mStrPhotoPath file not exists");
            }
        } else if (requestCode == 4) { //从相册选择或者拍摄后返回的图片地址
            if (data == null) {
                return;
            }
            final boolean picOrg = data.getBooleanExtra("pic_org", false);
            final String filePath = data.getStringExtra("filePath");
            if (filePath == null) {
                return;
            }
            // The file is resolved off the main thread, and it is uploaded only if it exists when
            // the work finishes.
            AsyncRunner.execute(new AsyncRunner.AsyncTask2() {
                @Override
                public Object doInBackground() {
                    // picOrg comes from the preview screen and is passed as the third argument,
                    // where the camera path passes true.
                    return photoPicker.getImageFile(AddCheckReportActivity.this, data, picOrg);
                }

                @Override
                public void onPostExecute(Object result) {
                    File file = (File) result;
                    if (file != null && file.exists()) {
                        uploadImage(file);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Submit checks the type, then the date, then the uploaded id, stopping at the first
        // failure; a null or zero id counts as "no picture uploaded".
        switch (v.getId()) {
            case R.id.action_submit:
                if (examinationType == -1) {
                    getLoadingDialog().showMessage(R.string.input_report_type);
                    return;
                }
                if (reportDate <= 0) {
                    getLoadingDialog().showMessage(R.string.input_report_date);
                    return;
                }
                if (currentReport == null || currentReport.getMedicalExaminationId() == null || currentReport.getMedicalExaminationId() == 0) {
                    getLoadingDialog().showMessage(R.string.please_upload_pic);
                } else {
                    submitReport(examinationType, reportDate, currentReport.getMedicalExaminationId());
                }
                break;
            case R.id.report_date_preference:
                // Each tap inflates a fresh picker. The choice is applied in the popup's cancel(),
                // so closing the popup is what commits it.
                View datePickerView = getLayoutInflater().inflate(R.layout.view_one_picker, null);
                datePicker = (WheelPicker) datePickerView.findViewById(R.id.wheel_picker);
                datePicker.setAdapter(new WheelPicker.ItemAdapter(dateOptions));

                ActionPopup datePopup = new ActionPopup(this, getString(R.string.select_date)) {
                    @Override
                    public void cancel() {
                        super.cancel();
                        String date = DateUtils.convertChineseDate(dateOptions.get(datePicker.getSelectLine()));
                        reportDate = DateUtils.parseToMillis(date, "yyyy/MM/dd");
                        datePreference.setValue((CharSequence) date);
                    }
                };
                datePopup.addToContainer(datePickerView);
                datePopup.showAtBottom(v);
                break;
            case R.id.report_type_preference:
                View typePickerView = getLayoutInflater().inflate(R.layout.view_one_picker, null);
                typePicker = (WheelPicker) typePickerView.findViewById(R.id.wheel_picker);
                typePicker.setAdapter(new WheelPicker.ItemAdapter(typeOptions));

                ActionPopup typePopup = new ActionPopup(this, getString(R.string.select_report_type)) {
                    @Override
                    public void cancel() {
                        super.cancel();
                        examinationType = typePicker.getSelectLine() + 1;
                        typePreference.setValue((CharSequence) typeOptions.get(typePicker.getSelectLine()));
                    }
                };
                typePopup.addToContainer(typePickerView);
                typePopup.showAtBottom(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_check_report);

        bindViews2();
        initData2();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Dereferences the preference, grid and layout fields, so it requires bindViews2 to have run.
     */
    public final void initData2() {
        uploadedImages = new ArrayList<>();

        String[] array = getResources().getStringArray(R.array.check_report_type);
        typeOptions = Arrays.asList(array);
        previewUrls = new ArrayList<>();

        // 检验报告类型默认选中第一个
        typePreference.setValue((CharSequence) typeOptions.get(0));

        loader = new ImageLoader(this);

        dateOptions = new ArrayList<>();
        // Builds 300 entries, counting back i days from now: index 0 is today and index 299 is 299
        // days ago. The long cast matters because i * 86,400,000 passes the int limit once i
        // reaches 25 (25 * 86,400,000 = 2,160,000,000).
        for (int i = 0; i < 300; i++) {
            long dateMillis = System.currentTimeMillis() - (long) i * 24 * 60 * 60 * 1000;
            dateOptions.add(DateUtils.formatFullChineseDate(dateMillis));
        }

        // The default report date is today, the first option.
        String date = DateUtils.convertChineseDate(dateOptions.get(0));
        reportDate = DateUtils.parseToMillis(date, "yyyy/MM/dd");
        datePreference.setValue((CharSequence) date);

        gridAdapter = new GridAdapter();
        imageGrid.setAdapter(gridAdapter);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This picker overrides onImageCaptured to pass the captured file to
                // ImageUtils.compressImage with 1080 and 1920; the grid's add tile builds one
                // without that override.
                photoPicker = new CameraLauncher(AddCheckReportActivity.this, 1000, getString(R.string.take_photo)) {
                    @Override
                    public void onImageCaptured(File file) {
                        ImageUtils.compressImage(file, 1080, 1920);
                    }
                };
                photoPicker.show();
            }
        });
        // reportImage shows the latest upload, and a tap opens it full size only when it has a
        // URL.
        reportImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentReport != null && StringUtils.isNotEmpty(currentReport.getUrl())) {
                    CoolDetailImageActivity.launchSingle(AddCheckReportActivity.this, currentReport.getUrl(), v);
                }
            }
        });
        imageGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is the add tile, so a long press there is not consumed and nothing is
                // deleted.
                if (position == 0) return false;
                confirmDelete(position);
                return true;
            }
        });

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position == 0) {
                    // The count includes the add tile, so a count above 9 means at least 9 images
                    // are already uploaded.
                    if (imageGrid.getAdapter().getCount() > 9) {
                        getLoadingDialog().showMessage(R.string.cool_upload_picture_message);
                        return;
                    }
                    photoPicker = new CameraLauncher(AddCheckReportActivity.this, 1000, getString(R.string.take_photo));
                    photoPicker.show();
                } else {
                    previewUrls.clear();
                    for (int i = 0; i < uploadedImages.size(); i++) {
                        previewUrls.add(uploadedImages.get(i).getUrl());
                    }

                    // getChildAt indexes the grid's child views, not adapter positions. With no
                    // child at index 2 only one image is shown, so the first URL opens on its own.
                    // Otherwise child 1 and child 2 or 3 are passed as reference views, and
                    // position - 1 is passed as the tapped image's index.
                    int startItemIndex = 2;
                    if (imageGrid.getChildAt(startItemIndex) == null) {
                        CoolDetailImageActivity.launchSingle(AddCheckReportActivity.this, previewUrls.get(0), findImageView(view));
                    } else {
                        if (imageGrid.getChildAt(startItemIndex + 1) != null) {
                            startItemIndex = startItemIndex + 1;
                        }
                        CoolDetailImageActivity.launchWithViews(AddCheckReportActivity.this, previewUrls, findImageView(view),
                                findImageView(imageGrid.getChildAt(1)),
                                findImageView(imageGrid.getChildAt(startItemIndex)),
                                3, 1, position - 1);
                    }
                }
            }
        });
    }

    public final void bindViews2() {
        datePreference = (Preference) findViewById(R.id.report_date_preference);
        typePreference = (Preference) findViewById(R.id.report_type_preference);
        addLayout = (LinearLayout) findViewById(R.id.add_layout);
        reportImage = (ImageView) findViewById(R.id.report_image);
        imageGrid = (NestGridView) findViewById(R.id.image_grid);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 10012 is routed to the picker's camera-denied handler and 10013 to its storage-denied
        // handler; any other code is ignored.
        if (requestCode == 10012) {
            photoPicker.onCameraPermissionDenied();
        } else if (requestCode == 10013) {
            photoPicker.onStoragePermissionDenied();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Every grant is forwarded whatever its request code, so photoPicker must already exist.
        photoPicker.onPermissionsGranted(requestCode, perms);
    }

    /**
     * The server delete starts from the dialog's onCancel override. position - 1 turns the grid
     * position into the uploadedImages index.
     */
    public void confirmDelete(final int position) {
        BaseDialog deleteDialog = new MessageDialog(this, getString(R.string.delete_check_report_tip)) {
            @Override
            public void onCancel() {
                super.onCancel();
                deleteExamination(uploadedImages.get(position - 1).getMedicalExaminationId(), position);
            }
        };
        deleteDialog.addButtons(getString(R.string.cancel), getString(R.string.sure));
        deleteDialog.show();
    }

    /**
     * Serves one extra leading cell, the add tile, ahead of the uploaded images; getItem and
     * getItemId carry no data.
     */
    public class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return uploadedImages.size() + 1;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                convertView = getLayoutInflater().inflate(R.layout.view_upload_image_preview, parent, false);
                // The Integer tag marks this view as the add tile, so the check below never reuses
                // it for an image cell.
                convertView.setTag(0);
                return convertView;
            } else {
                ViewHolder holder;
                // A recycled view tagged as the add tile, or no view at all, gets a fresh image
                // layout and holder.
                if (convertView == null || (convertView.getTag() instanceof Integer)) {
                    convertView = getLayoutInflater().inflate(R.layout.view_upload_image_normal, parent, false);
                    holder = new ViewHolder();
                    holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                loader.displayImage(holder.imageView, uploadedImages.get(position - 1).getUrl());
                return convertView;
            }
        }

        public class ViewHolder implements NoProguard {
            public ImageView imageView;
        }
    }

    /**
     * On success it removes entry position - 1, refreshes the grid and shows the tip again once
     * the list is empty. On error the local list is left unchanged. No loading dialog is passed.
     */
    public final void deleteExamination(int medicalExaminationId, final int position) {
        DelMedRecExaminationReq delMedRecExaminationReq = new DelMedRecExaminationReq(medicalExaminationId);
        CachedRequest<Rsp> request = new CachedRequest<Rsp>(this, delMedRecExaminationReq) {
            @Override
            public void handleError(Rsp response) {
                super.handleError(response);
            }

            @Override
            public void handleSuccess(Rsp response) {
                uploadedImages.remove(position - 1);
                gridAdapter.notifyDataSetChanged();
                if (uploadedImages.size() == 0) {
                    findViewById(R.id.tip_layout).setVisibility(View.VISIBLE);
                }
            }
        };
        request.setNormalPriority();
    }

    public final View findImageView(View view) {
        return view.findViewById(R.id.image);
    }

    /**
     * On success the response becomes currentReport and is added to the grid. The add layout is
     * hidden and the image is shown in reportImage, so later uploads go through the grid's add
     * tile.
     */
    public final void uploadImage(File file) {
        UploadMedRecExamImgReq uploadMedRecExamImgReq = new UploadMedRecExamImgReq(file);
        MultipartUploadRequest<UploadImgRsp> request = new MultipartUploadRequest<UploadImgRsp>(this, uploadMedRecExamImgReq, getLoadingDialog()) {
            @Override
            public void handleError(UploadImgRsp response) {
                super.handleError(response);
            }

            @Override
            public void handleSuccess(UploadImgRsp response) {
                super.handleSuccess(response);
                currentReport = response;
                uploadedImages.add(response);
                gridAdapter.notifyDataSetChanged();
                addLayout.setVisibility(View.GONE);
                loader.displayImage(reportImage, response.getUrl());
            }
        };
        request.setNormalPriority();
    }

    /**
     * On success it shows a message, sets result code 1001 and finishes, so the caller can tell a
     * submitted report by that code.
     */
    public final void submitReport(int examinationType, long timeMillis, int examImageId) {
        AddReportReq addReportReq = new AddReportReq(examinationType, timeMillis, examImageId);
        CachedRequest<Rsp> request = new CachedRequest<Rsp>(this, addReportReq, getLoadingDialog()) {
            @Override
            public void handleError(Rsp response) {
                super.handleError(response);
            }

            @Override
            public void handleSuccess(Rsp response) {
                super.handleSuccess(response);
                getLoadingDialog().showMessage(R.string.submit_success);
                setResult(1001);
                finish();
            }
        };
        request.setNormalPriority();
    }
}
