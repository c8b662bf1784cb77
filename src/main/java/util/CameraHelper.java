package util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Camera chores for the photo screen: preview orientation, a size to fit the screen, the flash,
 * and turning a taken picture upright.
 */
@SuppressWarnings("deprecation")
public final class CameraHelper {

    /**
     * There is one shared instance, and it holds no state.
     */
    private static final CameraHelper INSTANCE = new CameraHelper();

    private CameraHelper() {
    }

    public static CameraHelper getInstance() {
        return INSTANCE;
    }

    /** Degrees the camera's image must turn to show upright on the screen as it is now turned. */
    public int getDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // ROTATION_0 leaves this at 0.
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // The front preview is mirrored, so the sum is taken from 360. Orientation 270 with
        // display 0 gives 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            return (360 - (info.orientation + degrees) % 360) % 360;
        // Orientation 90 with display 270 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    public void setDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        camera.setDisplayOrientation(getDisplayOrientation(activity, cameraId));
    }

    /**
     * Of the sizes, the one whose shorter side is closest to screenWidth, the larger one on a tie.
     */
    public Camera.Size getBestSize(List<Camera.Size> sizes, int screenWidth) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // The shorter side is used whichever way the size is listed: 1920x1080 against 1080
            // gives 0.
            int diff = Math.abs(Math.min(size.width, size.height) - screenWidth);
            // An empty list gives null.
            if (best == null || diff < bestDiff
                    || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public void turnFlashOn(Camera camera) {
        // Torch keeps the light on continuously instead of flashing at capture.
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnFlashOff(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(Camera camera, String mode) {
        if (camera == null)
            return;
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // A null camera, or a mode the camera does not list, is ignored without error.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** The picture turned by the camera's mounting angle (and mirrored back for the front camera). */
    public Bitmap rotateBitmap(int cameraId, Bitmap bitmap) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Matrix matrix = new Matrix();
        // This turns by the mounting angle only, not the display rotation. The front camera is
        // mirrored after turning.
        matrix.postRotate(info.orientation);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            matrix.postScale(-1, 1);
        // This returns a new bitmap; the one passed in is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
