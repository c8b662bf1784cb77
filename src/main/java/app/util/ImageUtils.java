package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding, downsampling and JPEG encoding of pictures.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeFile(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** Decodes the file at a size no smaller than needed for width x height (power-of-two sampling). */
    public static Bitmap decodeSampledFile(String path, int width, int height) {
        if (path == null)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable file gives no dimensions, so the sample stays 1 and the second decode
        // returns null.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Halves while both sides still cover the target. For a 4000x3000 file and a 1000x750 target,
     * 2 and 4 pass, 8 fails, giving 4 (1000x750). A target of 0 or less gives 1.
     */
    static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sample = 1;
        if (width <= 0 || height <= 0)
            return sample;
        while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height)
            sample *= 2;
        return sample;
    }

    /** Downsamples the picture in the file to fit width x height and writes it back as JPEG. */
    public static void compressImage(File file, int width, int height) {
        if (file == null || !file.exists())
            return;
        Bitmap bitmap = decodeSampledFile(file.getAbsolutePath(), width, height);
        if (bitmap != null)
            saveBitmap(bitmap, file);
    }

    /** Writes the bitmap as JPEG; a failure is logged. */
    public static void saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null)
            return;
        FileOutputStream out = null;
        try {
            // A file that cannot be opened throws FileNotFoundException, an IOException, and is
            // logged.
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger.error("saveBitmap " + file + ": " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The picture in the file as JPEG bytes at that quality (0-100). */
    public static byte[] compressFile(File file, int quality) {
        // A missing or undecodable file yields an empty array.
        return compressBitmap(decodeFile(file), quality);
    }

    /** The bitmap as JPEG bytes at that quality (0-100); null gives an empty array. */
    public static byte[] compressBitmap(Bitmap bitmap, int quality) {
        if (bitmap == null)
            return new byte[0];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
