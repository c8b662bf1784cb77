/*
 * Static helpers log a message under the one tag TAG at debug, info, warn or error level; log is
 * the same as info.
 */
package app.util;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public final class Logger {

    public static final String TAG = "qianshanjy";

    private Logger() {
    }

    public static void log(String msg) {
        // String.valueOf logs a null message as the text null.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
