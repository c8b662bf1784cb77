package app.dialog2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets a picture for a screen: show() asks "take a photo or pick from the album", asks for the
 * camera (request 10012) or storage (10013) permission when it is missing, and starts the camera
 * or the album under the screen's request code. The screen hands the result back to
 * resolveResult, which returns the picture as a file (a picked image is copied next to the photo
 * file), and may crop it with startCrop.
 */
public class CameraLauncher {
    public static final int REQUEST_CAMERA_PERMISSION = 10012;
    public static final int REQUEST_STORAGE_PERMISSION = 10013;
    public static final int SOURCE_CAMERA = 1;

    public Activity activity;
    public int requestCode;
    public String title;
    public boolean showCamera = true;
    public boolean showAlbum = true;
    /**
     * Where the camera writes its photo; outputFile is the same file.
     */
    public File file;
    public File outputFile;
    public File cropFile;

    public CameraLauncher(Activity activity, int requestCode) {
        this(activity, requestCode, null);
    }

    public CameraLauncher(Activity activity, int requestCode, String title) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.title = title;
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        long now = System.currentTimeMillis();
        file = new File(dir, "photo_" + now + ".jpg");
        outputFile = file;
        cropFile = new File(dir, "crop_" + now + ".jpg");
    }

    public CameraLauncher(Activity activity, int requestCode, String title, boolean showCamera, boolean showAlbum) {
        this(activity, requestCode, title);
        this.showCamera = showCamera;
        this.showAlbum = showAlbum;
    }

    public void show() {
        final List<String> options = new ArrayList<>();
        if (showCamera) options.add("拍照");
        if (showAlbum) options.add("从相册选择");
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(options.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ("拍照".equals(options.get(which))) {
                            requestCamera();
                        } else {
                            requestAlbum();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public final boolean granted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestCamera() {
        if (granted(Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    public final void requestAlbum() {
        if (granted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openAlbum();
        } else {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        }
    }

    /**
     * source 1 opens the camera, any other the album.
     */
    public void launch(int source) {
        if (source == SOURCE_CAMERA) openCamera();
        else openAlbum();
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The address another app is given for one of these files: file addresses may not leave the
     * app, so the manifest's file provider serves it.
     */
    public static Uri contentUri(Context context, File target) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", target);
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) openCamera();
        else if (requestCode == REQUEST_STORAGE_PERMISSION) openAlbum();
    }

    public void onPermissionGranted(int requestCode, List<String> perms) {
        onPermissionsGranted(requestCode, perms);
    }

    public void onCameraPermissionDenied() {
        Toast.makeText(activity, "没有相机权限，无法拍照", Toast.LENGTH_SHORT).show();
    }

    public void showCameraDeniedTip() {
        onCameraPermissionDenied();
    }

    public void onCameraDenied() {
        onCameraPermissionDenied();
    }

    public void onStoragePermissionDenied() {
        Toast.makeText(activity, "没有存储权限，无法选择图片", Toast.LENGTH_SHORT).show();
    }

    public void showStorageDeniedTip() {
        onStoragePermissionDenied();
    }

    public void onStorageDenied() {
        onStoragePermissionDenied();
    }

    public void setFile(Activity activity, File file) {
        this.file = file;
        this.outputFile = file;
    }

    /**
     * The picture of a camera or album result: a "filePath" extra (from the preview screen), a
     * picked image (copied to the photo file) or else the camera's photo file. Unless original is
     * set, the file then goes through onImageFile (where screens shrink it).
     */
    public File getImageFile(Activity activity, Intent data, boolean original) {
        File result = file;
        if (data != null && data.getStringExtra("filePath") != null) {
            result = new File(data.getStringExtra("filePath"));
        } else if (data != null && data.getData() != null) {
            copy(activity, data.getData(), file);
        }
        if (!original && result.exists()) {
            onImageFile(result);
        }
        return result;
    }

    public File resolveResult(Activity activity, Intent data) {
        return getImageFile(activity, data, false);
    }

    public File resolveImage(Activity activity, Intent data, boolean original) {
        return getImageFile(activity, data, original);
    }

    public static boolean copy(Activity activity, Uri uri, File target) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) return false;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts the system crop of the picked or photographed image into a square crop file.
     */
    public void startCrop(Activity activity, Intent data, int requestCode) {
        Uri source = data != null && data.getData() != null ? data.getData() : contentUri(activity, file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        Uri output = contentUri(activity, cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The crop app writes through the output address, which only a grant on the clip opens.
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The cropped picture; when the crop returned a bitmap instead of writing the file, the bitmap
     * is saved to it.
     */
    public File getCropFile(Activity activity, Intent data) {
        if (!cropFile.exists() && data != null && data.getParcelableExtra("data") instanceof Bitmap) {
            try (OutputStream out = new FileOutputStream(cropFile)) {
                ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                return cropFile;
            }
        }
        return cropFile;
    }

    public void onImageFile(File file) {
        onImageCaptured(file);
    }

    public void onImageCaptured(File file) {
    }
}
