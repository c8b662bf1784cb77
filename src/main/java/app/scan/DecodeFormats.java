/*
 * Builds shared sets of zxing barcode formats grouped by kind: retail product codes, all
 * one-dimensional codes, QR and Data Matrix. DecodeThread combines the last three when a caller
 * asks for no formats.
 */
package app.scan;

import java.util.Vector;
import java.util.regex.Pattern;

import com.google.zxing.BarcodeFormat;

public final class DecodeFormats {

	public static final Vector<BarcodeFormat> PRODUCT_FORMATS;
	public static final Vector<BarcodeFormat> ONE_D_FORMATS;
	public static final Vector<BarcodeFormat> QR_FORMATS;
	public static final Vector<BarcodeFormat> DATA_MATRIX_FORMATS;

	static {
		Pattern.compile(",");
		PRODUCT_FORMATS = new Vector<>(5);
		PRODUCT_FORMATS.add(BarcodeFormat.UPC_A);
		PRODUCT_FORMATS.add(BarcodeFormat.UPC_E);
		PRODUCT_FORMATS.add(BarcodeFormat.EAN_13);
		PRODUCT_FORMATS.add(BarcodeFormat.EAN_8);
		PRODUCT_FORMATS.add(BarcodeFormat.RSS_14);
		// A capacity of 9 covers the five product formats plus the four one-dimensional formats
		// added next.
		ONE_D_FORMATS = new Vector<>(PRODUCT_FORMATS.size() + 4);
		ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
		ONE_D_FORMATS.add(BarcodeFormat.ITF);
		QR_FORMATS = new Vector<>(1);
		QR_FORMATS.add(BarcodeFormat.QR_CODE);
		DATA_MATRIX_FORMATS = new Vector<>(1);
		DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
	}
}
