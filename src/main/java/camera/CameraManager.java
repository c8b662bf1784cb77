package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The scanner's camera (after zxing's sample CameraManager): opens the back camera into a preview
 * surface, hands single preview frames to a decode handler, asks for auto focus, and gives the
 * framing rectangle in the middle of the screen where codes are read.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MAX_FRAME_WIDTH = 675;

    private static CameraManager cameraManager;

    public final Context context;
    public Camera camera;
    public Rect framingRect;
    public boolean previewing;
    public Point screenResolution;
    public Point previewResolution;

    public static void init(Context context) {
        // Only the first call builds the manager; later contexts are ignored.
        if (cameraManager == null)
            cameraManager = new CameraManager(context);
    }

    /** The manager made by init, or null before it. */
    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        // The application context is kept so that this process-wide manager holds no activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // A camera that is already open is reused; only the surface and sizes are set again.
        if (camera == null) {
            // Camera.open() gives the first back-facing camera, or null when the device has none.
            camera = Camera.open();
            if (camera == null)
                throw new IOException("no camera");
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        screenResolution = screenResolution();
        Camera.Size size = parameters.getPreviewSize();
        previewResolution = size == null ? screenResolution : new Point(size.width, size.height);
        // Turns the on-screen preview by 90 degrees for a portrait screen.
        camera.setDisplayOrientation(90);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Reset so that startPreview works again after the next openDriver.
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Drops a pending frame request so that no frame reaches the handler after the preview
            // stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what, with obj the YUV bytes and arg1/arg2 its size. */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing || handler == null)
            return;
        // One-shot: only the next frame is delivered, so each further frame must be asked for
        // again.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    /** Focuses once and then sends message what to handler (1.5 s later, so focus runs in a loop). */
    public void requestAutoFocus(final Handler handler, final int what) {
        if (camera == null || !previewing || handler == null)
            return;
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    // obj is the Boolean focus result.
                    handler.sendMessageDelayed(handler.obtainMessage(what, success), 1500L);
                }
            });
        } catch (RuntimeException e) {
            // focus is not supported by this camera; codes are still read
        }
    }

    /** The square in the middle of the screen where the code is to be held. */
    public Rect getFramingRect() {
        // Computed once and cached; a later change of screen size isn't picked up.
        if (framingRect == null) {
            Point screen = screenResolution != null ? screenResolution : screenResolution();
            // Three quarters of the screen width, held between 240 and 675 px. A 1080 x 1920
            // screen gives 810, capped to 675, placed at left 202 and top 622.
            int width = Math.max(MIN_FRAME_WIDTH, Math.min(MAX_FRAME_WIDTH, screen.x * 3 / 4));
            int left = (screen.x - width) / 2;
            int top = (screen.y - width) / 2;
            framingRect = new Rect(left, top, left + width, top + width);
        }
        return framingRect;
    }

    /**
     * The part of an upright (portrait) preview frame of width x height that lies inside the
     * framing rectangle, for the decoder.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRect();
        Point screen = screenResolution != null ? screenResolution : screenResolution();
        // Scales the rectangle from screen to frame coordinates. With that screen and a 720 x 1280
        // frame this gives left 134, top 414 and a size of 450 x 450. Math.max(1, ...) guards
        // against a zero screen size.
        int left = rect.left * width / Math.max(1, screen.x);
        int top = rect.top * height / Math.max(1, screen.y);
        // Clipped so that the crop never runs past the frame's right or bottom edge.
        int w = Math.min(width - left, rect.width() * width / Math.max(1, screen.x));
        int h = Math.min(height - top, rect.height() * height / Math.max(1, screen.y));
        // A rectangle that falls outside the frame is replaced by the whole frame.
        if (w <= 0 || h <= 0 || left < 0 || top < 0)
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
    }

    private Point screenResolution() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        wm.getDefaultDisplay().getSize(p);
        return p;
    }
}
