/*
 * Runs on a thread with its own Looper and decodes camera preview frames with ZXing, one message
 * at a time. Each frame is rotated into portrait, wrapped as a luminance source by CameraManager,
 * binarized and passed to a MultiFormatReader set up with the given hints; the outcome goes back
 * to the activity's handler as message 3 with a thumbnail, or message 4.
 */
package app.scan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talrenix.third.zxing.QrScanActivity;

import java.util.Hashtable;

import camera.CameraManager;

/**
 * On the decode thread: message 7 decodes a preview frame (obj the bytes, arg1/arg2 its size) and
 * answers the activity's handler with 3 (obj the Result, "barcode_bitmap" the frame's picture) or
 * 4 (nothing read); message 8 ends the thread.
 */
public final class DecodeHandler extends Handler {

    public final QrScanActivity activity;
    public final MultiFormatReader reader;

    public DecodeHandler(QrScanActivity activity, Hashtable<DecodeHintType, Object> hints) {
        this.activity = activity;
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 7) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == 8) {
            // Stops this thread's message loop, so messages still queued behind 8 are not handled.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        // the preview frame is landscape: turn it to portrait first
        byte[] rotated = new byte[data.length];
        // Moves pixel (x, y) to row x, column height-1-y of a height-wide image, a clockwise
        // quarter turn; e.g. width 4, height 2: (0,0) goes to index 1 and (3,1) to index 6. Only
        // the first width*height bytes are moved; the rest stays zero.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotated[x * height + height - y - 1] = data[x + y * width];
        }
        // The rotated image is height wide and width tall, so the sizes are swapped before
        // building the source.
        int tmp = width;
        width = height;
        height = tmp;
        Result result = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, width, height);
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // nothing read in this frame
        } finally {
            // Clears the reader's state after every frame, whether decoding succeeded or not.
            reader.reset();
        }
        Handler target = activity.getHandler();
        // With no handler on the activity the outcome is dropped and no reply is sent.
        if (target == null)
            return;
        if (result != null) {
            Message message = Message.obtain(target, 3, result);
            Bundle bundle = new Bundle();
            int[] pixels = source.renderThumbnail();
            bundle.putParcelable("barcode_bitmap", Bitmap.createBitmap(pixels, 0, source.getThumbnailWidth(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(target, 4).sendToTarget();
        }
    }
}
