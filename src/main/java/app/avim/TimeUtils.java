/*
 * Helpers for second-based timestamps.
 */
package app.avim;

import android.annotation.SuppressLint;

import app.util.DateUtils;

/**
 * 时间工具
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    /**
     * 格式化时间戳
     *
     * @param timestamp 时间戳（秒）
     * @return 格式化后的时间串
     */
    public static String formatTimestamp(long timestamp) {

        // Seconds become milliseconds, so 90 becomes 90000.
        return DateUtils.formatRelativeDateTime(timestamp * 1000);
    }

    /**
     * 第一个时间是否比第二个晚300以上
     */
    public static boolean isExpired(long callTime, long compareTime) {

        // The check is strict and in the caller's units: a difference of 300 gives false, 301
        // gives true.
        return (callTime - compareTime) > 300;
    }
}
