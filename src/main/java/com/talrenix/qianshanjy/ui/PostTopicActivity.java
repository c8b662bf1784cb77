/*
 * Lets the user write a topic with a title, a body and pictures, and submit it. Each picture is
 * uploaded as soon as it is chosen: the camera or album result comes back to onActivityResult
 * under request code 1000, uploadPicture sends the file, and on success the returned id and url
 * are appended to pictures. The grid adapter reads pictures directly and keeps an add cell fixed
 * at position 0, so grid position p maps to pictures index p - 1 in the click, long-click and view
 * code. Submitting sends the title, the body and the collected picture ids. Input filters cap the
 * body at 900 characters and the title at 50.
 */
package com.talrenix.qianshanjy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.TopicPicture;
import com.talrenix.qianshanjy.req.AddTopicReq;
import com.talrenix.qianshanjy.req.UploadTopicImgReq;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.rsp.UploadImgRsp;
import com.talrenix.qianshanjy.ui.view.UnScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.dialog2.BaseDialog;
import app.dialog2.CameraLauncher;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import app.request.ImageLoader;
import app.request.MultipartUploadRequest;
import app.util.DisplayUtils;
import util.StringUtils;

import permission.PermissionUtils;

/**
 * 发布话题
 */
@SuppressLint("NewApi")
public class PostTopicActivity extends BaseActivity
        implements PermissionUtils.PermissionCallback {

    private EditText titleEdit;
    private EditText contentEdit;

    private PictureAdapter pictureAdapter;
    private List<TopicPicture> pictures;
    private UnScrollGridView pictureGrid;
    private CameraLauncher photoPicker;

    private ImageLoader imageLoader;
    /**
     * Rebuilt from pictures on each picture tap and handed to the full-screen viewer.
     */
    private ArrayList<String> imageUrls;// 大图图片链接

    /**
     * These static accessors hand the activity's private fields, including the live lists, to any
     * code that holds the instance; setPhotoPicker stores the launcher and returns it.
     */
    public static List getPictures(PostTopicActivity activity) {
        return activity.pictures;
    }

    public static CameraLauncher getPhotoPicker(PostTopicActivity activity) {
        return activity.photoPicker;
    }

    public static ArrayList getImageUrls(PostTopicActivity activity) {
        return activity.imageUrls;
    }

    public static UnScrollGridView getPictureGrid(PostTopicActivity activity) {
        return activity.pictureGrid;
    }

    public static PostTopicActivity.PictureAdapter getPictureAdapter(PostTopicActivity activity) {
        return activity.pictureAdapter;
    }

    public static CameraLauncher setPhotoPicker(PostTopicActivity activity, CameraLauncher photoPicker) {
        activity.photoPicker = photoPicker;
        return photoPicker;
    }

    public static ImageLoader getImageLoader(PostTopicActivity activity) {
        return activity.imageLoader;
    }

    private int screenHeight = 0;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_topic);

        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        int oneThirdHeight = screenHeight / 3;
        imageLoader = new ImageLoader(this, true, false);

        pictures = new ArrayList<>();
        pictureGrid = (UnScrollGridView) this.findViewById(R.id.gv_pics);

        titleEdit = (EditText)this.findViewById(R.id.postTopic_title);
        contentEdit = (EditText)this.findViewById(R.id.et_content);
        imageUrls = new ArrayList<>();
        pictureAdapter = new PictureAdapter(this);

        pictureGrid.setAdapter(pictureAdapter);

        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is always the add cell, whatever the number of pictures.
                if (position == 0) { // 添加图片
                    // With eight or more pictures the add cell only shows a limit toast, so the
                    // picker does not open for a ninth.
                    if (pictures.size() > 7) {
                        getLoadingDialog().showToast(R.string.postTopic_pic_limit_hint);
                        return;
                    }
                    // A new launcher is made for each tap. Its request code 1000 is the one
                    // onActivityResult checks, and it is kept in a field so the permission
                    // callbacks can reach it.
                    photoPicker = new CameraLauncher(PostTopicActivity.this,
                            1000, getString(R.string.myTopic_take_picture));
                    photoPicker.show();
                } else {
                    // The urls are rebuilt in pictures order, so grid position p matches url index
                    // p - 1.
                    imageUrls.clear();
                    for (int i = 0; i < pictures.size(); i++) {
                        imageUrls.add(pictures.get(i).getUrl());
                    }
                    // 只有一张图片时只传入一个视图
                    if (pictureGrid.getChildAt(2) == null) {
                        // Child 0 is the add cell and child 1 the first picture, so a missing
                        // child 2 means a single picture, and only its url and image view are
                        // passed. Otherwise the viewer gets all urls, the tapped view, the first
                        // picture's view and the view in child 3 (or child 2 when only two
                        // pictures exist), with position - 1 as the starting index.
                        CoolDetailImageActivity.launchSingle(
                                PostTopicActivity.this,
                                imageUrls.get(0),
                                findPictureViewOf(view));
                    } else {
                        // 多张图片时传入前几张图片的视图
                        CoolDetailImageActivity.launchWithViews(
                                PostTopicActivity.this,
                                imageUrls,
                                findPictureViewOf(view),
                                findPictureViewOf(pictureGrid.getChildAt(1)),
                                findPictureViewOf(pictureGrid.getChildAt(pictureGrid.getChildAt(3) == null ? 2 : 3)),
                                3,
                                1,
                                position - 1);
                    }
                }
            }
        });

        // Registers the submit button under this string resource id, and onClick matches that same
        // id.
        getTitleBar().setRightButton(R.string.postTopic_submit, false);
        pictureGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Long-pressing the add cell returns false, so the event is not consumed and no
                // removal is offered.
                if (position == 0) return false;
                confirmRemovePicture(position - 1);
                return true;
            }
        });

        // Each field gets its own filter instance. The filter picks its toast by comparing the
        // limit with 900, so 900 must stay the body limit.
        contentEdit.setFilters(new InputFilter[]{new LengthLimitFilter(900)});
        titleEdit.setFilters(new InputFilter[]{new LengthLimitFilter(50)});

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // An OK result while no launcher is held does not take this branch and ends at the
                // failed toast.
                if (resultCode == Activity.RESULT_OK && photoPicker != null) {
                    File imageFile = photoPicker.resolveResult(this, data);
                    // Only an existing file is uploaded; otherwise the result is dropped without a
                    // message.
                    if (imageFile.exists()) {
                        uploadPicture(imageFile);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    getLoadingDialog().showToast(R.string.canceled);
                } else {
                    getLoadingDialog().showToast(R.string.failed);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant result to PermissionUtils with this activity as the PermissionCallback.
        PermissionUtils.handleResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Forwards to the launcher created by the last add-cell tap, so photoPicker must already
        // be set.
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
            // Both fields must be non-empty, and only then are the picture ids gathered.
            case R.string.postTopic_submit: // 提交
                if (StringUtils.isNotEmpty(titleEdit.getText().toString()) && StringUtils.isNotEmpty(contentEdit.getText().toString())) {
                    // Stays null when no pictures are attached, so the request gets null rather
                    // than an empty array.
                    int pids[] = null; // 图片id数组
                    if (pictures.size() > 0) {
                        pids = new int[pictures.size()];
                        for (int i = 0; i < pictures.size(); i++) {
                            pids[i] = pictures.get(i).getId();
                        }
                    }
                    submitTopic(titleEdit.getText().toString(), contentEdit.getText().toString(), pids);
                } else
                    getLoadingDialog().showToast(R.string.postTopic_title_tips);
                break;
        }
    }

    private void confirmRemovePicture(final int position) {
        BaseDialog dialog = new MessageDialog(this, getString(R.string.myTopic_delete_pic_hint)) {
            @Override
            public void onCancel() {
                super.onCancel();
                // position is already a pictures index, converted from the grid position by the
                // long-click handler.
                pictures.remove(position);
                pictureAdapter.notifyDataSetChanged();
            }
        };
        dialog.addButtons(getString(R.string.cancel), getString(R.string.text_delete));
        dialog.show();
    }

    private void submitTopic(String title, String content, int[] pids) {
        AddTopicReq req = new AddTopicReq(title, content, pids);
        new CachedRequest<Rsp>(PostTopicActivity.this, req, getLoadingDialog()) {
            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                getLoadingDialog().showToast(R.string.postTopic_submit_success);
                // The screen closes only after the server accepts, so on error the entered text
                // and pictures remain.
                finish();
            }
        }.setNormalPriority();
    }

    private class LengthLimitFilter implements InputFilter {
        private int maxLength;

        public LengthLimitFilter(int max) {
            maxLength = max;
        }

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Length the field keeps outside the edit: the replaced span dend - dstart is
            // subtracted because the new text overwrites it.
            int oldLength = dest.length() - (dend - dstart);
            int replaceLength = end - start;
            int remainLength = maxLength - oldLength;

            // Example with the 50 limit: 48 characters kept and 5 typed give remainLength 2 < 5.
            // The title toast shows, and the first 2 typed characters are kept.
            if (remainLength < replaceLength) {
                if (maxLength == 900) {
                    getLoadingDialog().showToast(getString(R.string.postTopic_content_limit_hint));
                } else {
                    getLoadingDialog().showToast(getString(R.string.postTopic_title_limit_hint));
                }
            }
            // Returning an empty string rejects the whole insertion when no room is left.
            if (remainLength <= 0) {
                return "";
            }
            if (remainLength >= replaceLength) {
                // Returning null tells the framework to accept the source unchanged.
                return null;
            } else {
                // keepLength is an end index within source, so remainLength is offset by start.
                int keepLength = remainLength + start;
                return source.subSequence(start, keepLength);
            }
        }
    }

    private void uploadPicture(File file) {
        UploadTopicImgReq req = new UploadTopicImgReq(file);
        new MultipartUploadRequest<UploadImgRsp>(PostTopicActivity.this, req, getLoadingDialog()) {
            @Override
            public void handleError(UploadImgRsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(UploadImgRsp rsp) {
                super.handleSuccess(rsp);
                // rsp => img id and img url

                TopicPicture picture = new TopicPicture();
                // The url drives the thumbnail and the viewer, and the id is what the submit step
                // sends.
                picture.setUrl(rsp.getUrl());
                picture.setId(rsp.getTopicPictureId());
                pictures.add(picture);
                pictureAdapter.notifyDataSetChanged();
            }
        }.setNormalPriority();
    }

    private class PictureAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public PictureAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * One cell more than the pictures, for the add button, so three pictures give 4 cells.
         * With more than seven pictures the count is pinned at 9.
         */
        public int getCount() {
            if (pictures.size() > 7)
                return 9;
            else
                return pictures.size() + 1;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call, and convertView is not reused.
            if (position == 0) {
                return inflater.inflate(R.layout.view_add_topic_picture, parent, false);
            } else {
                View pictureLayout = inflater.inflate(R.layout.adapter_picture_item, parent, false);
                ImageView pictureIv = (ImageView) pictureLayout.findViewById(R.id.myTopic_pictureItem);
                // Thumbnails load at 100 by 80 dp, converted to pixels for this screen.
                imageLoader.displayImageSized(pictureIv,
                        pictures.get(position - 1).getUrl(),
                        DisplayUtils.dp2px(PostTopicActivity.this, 100),
                        DisplayUtils.dp2px(PostTopicActivity.this, 80));
                return pictureLayout;
            }
        }
    }

    /**
     * Returns the thumbnail image view inside a picture cell, which is the view passed to the
     * viewer.
     */
    private View findPictureViewOf(View root) {
        return root.findViewById(R.id.myTopic_pictureItem);
    }

}
