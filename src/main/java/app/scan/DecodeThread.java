/*
 * Background thread that owns a Looper and a DecodeHandler, passing it decode hints built here:
 * the allowed barcode formats and an optional character set. getHandler waits on a latch until run
 * has created the handler, so a caller can ask for it right after start.
 */
package app.scan;

import android.os.Handler;
import android.os.Looper;

import com.talrenix.third.zxing.QrScanActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

public final class DecodeThread extends Thread {

	public final QrScanActivity activity;
	public final Hashtable<DecodeHintType, Object> hints;
	public Handler handler;
	public final CountDownLatch handlerReady;

  public DecodeThread(QrScanActivity activity,
      Vector<BarcodeFormat> decodeFormats,
      String characterSet) {

		this.activity = activity;
		handlerReady = new CountDownLatch(1);

		hints = new Hashtable<DecodeHintType, Object>(3);

		// Without requested formats, try all supported ones.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			// A new vector is filled so that the shared DecodeFormats sets are left unchanged.
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);
			decodeFormats.addAll(DecodeFormats.QR_FORMATS);
			decodeFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
	}

	public Handler getHandler() {
		try {
			// If the wait is interrupted, the handler returned may still be null.
			handlerReady.await();
		} catch (InterruptedException ie) {
			// continue
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		// The latch is released only after the handler exists; loop then blocks until the looper
		// quits.
		handlerReady.countDown();
		Looper.loop();
	}

}
