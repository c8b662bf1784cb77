/*
 * Takes the path from the "photo_url" extra and shows a preview of it. Send returns that same path
 * with the original-image checkbox state under RESULT_OK.
 */
package com.talrenix.third.tim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.ui.BaseActivity;

import app.util.ImageUtils;

/**
 * 发送前预览选好或拍好的照片；"发送"把照片路径（filePath）和是否原图（pic_org）交回调用者
 */
public class PhotoPreviewActivity extends BaseActivity {
    public String photoPath;
    public ImageView imageView;
    public CheckBox orgCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoPath = getIntent().getStringExtra("photo_url");
        setContentView(R.layout.activity_photo_preview);
        getTitleBar().setTitle("预览");
        imageView = (ImageView) findViewById(R.id.photo_preview_image);
        orgCheck = (CheckBox) findViewById(R.id.photo_preview_org);
        if (photoPath != null) {
            // The preview goes through ImageUtils.decodeSampledFile with 1080 and 1920 as its size
            // arguments. The path sent back is the original file, not this bitmap.
            imageView.setImageBitmap(ImageUtils.decodeSampledFile(photoPath, 1080, 1920));
        }
        findViewById(R.id.photo_preview_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photo_preview_send) {
            Intent data = new Intent();
            data.putExtra("filePath", photoPath);
            data.putExtra("pic_org", orgCheck.isChecked());
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Other clicks go to BaseActivity.
            super.onClick(v);
        }
    }
}
