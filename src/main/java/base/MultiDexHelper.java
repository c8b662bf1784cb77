package base;

import android.content.Context;

/**
 * Loads secondary dex files on old devices. Here every class is on the one class path, so there
 * is nothing to load.
 */
public final class MultiDexHelper {

    private MultiDexHelper() {
    }

    /**
     * Has no effect, so it can be called any number of times.
     */
    public static void install(Context context) {
    }
}
