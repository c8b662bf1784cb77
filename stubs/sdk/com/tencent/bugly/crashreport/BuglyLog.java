// Stand-in for Tencent Bugly crash report (com.tencent.bugly.crashreport): logs go to the Android log.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
