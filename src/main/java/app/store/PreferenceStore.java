/*
 * Reads and writes string values in one private SharedPreferences file, looked up again from the
 * given Context on each call.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value strings kept in the app's preferences (file "app_store").
 */
public final class PreferenceStore {

    private static final String NAME = "app_store";

    private PreferenceStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getString already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
