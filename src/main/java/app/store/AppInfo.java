package app.store;

import android.content.Context;

/**
 * The app's identity as the pay configuration asks for it.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /** The app's key: its package name. */
    public static String getAppKey(Context context) {
        // The package name as the running app reports it.
        return context.getPackageName();
    }
}
