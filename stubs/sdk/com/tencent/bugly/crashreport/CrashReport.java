// Stand-in for Tencent Bugly crash report (com.tencent.bugly.crashreport): keeps the user id and user data
// in memory (there is no crash server to send them to).
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
    private static final Map<String, String> userData = new HashMap<>();
    private static String userId;

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
