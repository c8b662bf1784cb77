// Stand-in for the Umeng common SDK (com.umeng.commonsdk): holds the log switch.
package com.umeng.commonsdk;

public class UMConfigure {
    private static boolean logEnabled;

    /**
     * The flag is only stored and turns on no SDK logging, unlike Umeng.
     */
    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
