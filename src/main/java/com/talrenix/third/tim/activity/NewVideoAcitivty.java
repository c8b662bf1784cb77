package com.talrenix.third.tim.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 小视频：交给系统相机录制或从相册选一段视频，取首帧作封面，把视频和封面的路径、尺寸、时长
 * 以结果码 1 交回调用者
 */
public class NewVideoAcitivty extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_video);
        findViewById(R.id.new_video_record).setOnClickListener(this);
        findViewById(R.id.new_video_pick).setOnClickListener(this);
        findViewById(R.id.new_video_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.new_video_record) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // EXTRA_DURATION_LIMIT is in seconds, so the camera is asked to stop after 10 s.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.new_video_pick) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            // Request code 1 records and 2 picks, but onActivityResult handles both results the
            // same way.
            startActivityForResult(intent, 2);
        } else if (v.getId() == R.id.new_video_cancel) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves this screen open, so the user can try again or
        // cancel.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String videoPath = getVideoPath(data.getData());
        if (videoPath == null) {
            return;
        }
        // The caller must check for result code 1, not RESULT_OK.
        setResult(1, describeVideo(videoPath));
        finish();
    }

    public final String getVideoPath(Uri uri) {
        // A file URI already holds the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Reads the MediaStore "_data" column. If a provider has no such column, or the query
            // throws, the method returns null and no result is sent.
            cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** The result for a video file: its path, type and length in seconds, and its first frame as a JPEG cover. */
    public final Intent describeVideo(String videoPath) {
        Intent result = new Intent();
        result.putExtra("videoFileName", videoPath);
        // "/x/clip.3gp" gives "3gp"; a path without a dot gives "mp4".
        int dot = videoPath.lastIndexOf('.');
        result.putExtra("videoType", dot >= 0 ? videoPath.substring(dot + 1) : "mp4");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata is a string in milliseconds; integer division gives 12500 -> 12 s. A
            // missing value gives 0.
            result.putExtra("duration", duration == null ? 0 : (int) (Long.parseLong(duration) / 1000));
            // No time is given, so the retriever picks the frame.
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                // The current time in the name keeps each cover file apart in the cache directory.
                File cover = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(cover);
                // JPEG at quality 80.
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                result.putExtra("picFileName", cover.getAbsolutePath());
                result.putExtra("picType", "jpg");
                result.putExtra("picWidth", frame.getWidth());
                result.putExtra("picHeight", frame.getHeight());
            }
        } catch (Exception e) {
            // On failure the result still goes back with the path and type, but without the later
            // extras.
            e.printStackTrace();
        } finally {
            try {
                // Released in its own try, so a failure here does not stop the result from being
                // returned.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
