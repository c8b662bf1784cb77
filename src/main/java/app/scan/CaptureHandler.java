/*
 * Runs on the scanning activity's thread and drives the decode loop. It starts a DecodeThread,
 * asks the camera to send preview frames to that thread with code 7, and reacts to the messages
 * that come back. State moves to PREVIEW when a frame is requested, to SUCCESS on a decode and to
 * DONE in quitSynchronously, which stops the preview and joins the decode thread.
 */
package app.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talrenix.third.zxing.QrScanActivity;

import java.util.Vector;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import camera.CameraManager;

public final class CaptureHandler extends Handler {

  public static final String TAG = CaptureHandler.class.getSimpleName();

  public final QrScanActivity activity;
  public final DecodeThread decodeThread;
  public CaptureState state;

  public enum CaptureState {
    PREVIEW, SUCCESS, DONE
  }

  public CaptureHandler(QrScanActivity activity, Vector<BarcodeFormat> decodeFormats,
      String characterSet) {
    this.activity = activity;
    decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
    decodeThread.start();
    // Starting in SUCCESS lets restartPreviewIfReady pass its guard and request the first frame.
    state = CaptureState.SUCCESS;

    // Start ourselves capturing previews and decoding.
    CameraManager.get().startPreview();
    restartPreviewIfReady();
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 2: // restart preview
        Log.d(TAG, "Got restart preview message");
        restartPreviewIfReady();
        break;
      case 3: // decode succeeded
        Log.d(TAG, "Got decode succeeded message");
        state = CaptureState.SUCCESS;
        Bundle bundle = message.getData();
        Bitmap barcode = bundle == null ? null :
            (Bitmap) bundle.getParcelable("barcode_bitmap");
        // message.obj must be a zxing Result here; the bitmap is null when the message carries no
        // bundle.
        activity.handleDecode((Result) message.obj, barcode);
        break;
      case 4: // decode failed
        // We're decoding as fast as possible, so when one decode fails, start another.
        Log.d(TAG, "decode_failed");
        state = CaptureState.PREVIEW;
        // Only a new frame is requested here; autofocus keeps its own cycle through message 1.
        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), 7);
        break;
      case 5: // return scan result
        Log.d(TAG, "Got return scan result message");
        activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
        activity.finish();
        break;
      case 6: // launch product query
        Log.d(TAG, "Got product query message");
        String url = (String) message.obj;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        activity.startActivity(intent);
        break;
      case 1: // auto focus
        Log.d(TAG, "auto_focus");
        // Autofocus re-arms itself only while previewing, so the cycle stops once a decode
        // succeeds or quit sets DONE.
        if (state == CaptureState.PREVIEW) {
          CameraManager.get().requestAutoFocus(this, 1);
        }
        break;
    }
  }

  public void quitSynchronously() {
    state = CaptureState.DONE;
    CameraManager.get().stopPreview();
    // 8 tells the decode thread to quit
    Message quit = Message.obtain(decodeThread.getHandler(), 8);
    quit.sendToTarget();
    try {
      // Blocks until the decode thread's looper exits on message 8; an interrupt just ends the
      // wait early.
      decodeThread.join();
    } catch (InterruptedException e) {
      // continue
    }
    // Drops decode results already queued, so none reach the activity after shutdown.
    removeMessages(3);
    removeMessages(4);
  }

  public final void restartPreviewIfReady() {
    // The guard stops a second frame request while one is already pending in PREVIEW.
    if (state == CaptureState.SUCCESS) {
      state = CaptureState.PREVIEW;
      // 7 asks the decode thread to decode the next preview frame
      CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), 7);
      CameraManager.get().requestAutoFocus(this, 1);
      activity.refreshViewfinder();
    }
  }

}
