package app.util;

import android.content.Context;

import java.io.File;

/**
 * The app's own folders: the app folder (external files when there are any, else internal),
 * named folders under it, and folders under the cache.
 */
public final class AppFileUtils {

    private AppFileUtils() {
    }

    /** The app's root folder; logging out deletes it. */
    public static File getAppDir(Context context) {
        // External files are unavailable (null) when shared storage is not mounted, so internal
        // storage is used.
        File dir = context.getExternalFilesDir(null);
        if (dir == null)
            dir = context.getFilesDir();
        return getOrCreateDir(context, dir.getAbsolutePath());
    }

    /** A folder of that name under the app's root folder, created when missing. */
    public static File getAppDir(Context context, String name) {
        return getOrCreateDir(context, new File(getAppDir(context), name).getAbsolutePath());
    }

    /** The folder at that absolute path, created when missing. */
    public static File getOrCreateDir(Context context, String path) {
        // Returns the File even when it already exists, creating missing parent folders too.
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /** A folder of that name under the app's cache folder, created when missing. */
    public static File getCacheDir(Context context, String name) {
        return getOrCreateDir(context, new File(context.getCacheDir(), name).getAbsolutePath());
    }

    /** A file of that name in the app's root folder (not created). */
    public static File getFile(Context context, String name) {
        // The root folder is created if needed, but the file itself is not.
        return new File(getAppDir(context), name);
    }
}
