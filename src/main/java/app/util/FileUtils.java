/*
 * Small file helpers. They copy a file through NIO channels, download a URL via a temporary
 * sibling file, delete directory trees and name cache files from a URL hash. They also clear
 * WebView cookies and databases and read file extensions. Most failures are printed and reported
 * through the return value rather than thrown.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;

public class FileUtils {

    public static boolean copyFile(File src, File dst) {

        if (src.exists()) {
            FileChannel inChannel = null, outChannel = null;
            try {
                inChannel = new FileInputStream(src).getChannel();
                outChannel = new FileOutputStream(dst).getChannel();
                // Copies the full source length from offset 0 into dst, which FileOutputStream
                // creates or truncates. The method returns true only after the transfer completes;
                // a missing src or any exception gives false.
                inChannel.transferTo(0, inChannel.size(), outChannel);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inChannel != null || outChannel != null) {
                    try {
                        inChannel.close();
                        outChannel.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    public static void downloadFile(String url, File filePath) {

        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        // Data goes to a .temp sibling first and is renamed onto the target only after a complete
        // 200 response, so an interrupted download never reaches the target name.
        File tempFile = new File(filePath.getAbsolutePath() + ".temp");
        if (tempFile.exists()) {
            tempFile.delete();
            try {
                tempFile.createNewFile();
            } catch (IOException e) {

            }
        }
        try {

            URL downUrl = new URL(url);
            conn = (HttpURLConnection) downUrl.openConnection();
            // 8 s to connect and 12 s between reads; a timeout lands in the catch block and leaves
            // the target untouched.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(12000);

            // Any status other than 200 writes nothing and gives the caller no signal.
            if (conn.getResponseCode() == 200) {
                fos = new FileOutputStream(tempFile);
                is = conn.getInputStream();
                byte[] buff = new byte[4096];
                int n = -1;
                while ((n = is.read(buff)) != -1) {
                    fos.write(buff, 0, n);
                }
                fos.flush();
                tempFile.renameTo(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists())
            return false;

        // Children are deleted depth-first before the directory itself, since a non-empty
        // directory cannot be removed; the return value reflects only the top-level delete.
        if (file.isFile())
            return file.delete();

        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();

            if (listFiles != null)
                for (int i = 0; i < listFiles.length; i++)
                    deleteRecursively(listFiles[i]);

            return file.delete();
        }

        return false;
    }

    public static String hashString(String string) {
        int mid = string.length() / 2;
        // Hashes each half separately and joins the decimal values: for "abcd", "ab" gives 3105
        // and "cd" gives 3169, so the result is "31053169".
        return String.valueOf(string.substring(0, mid).hashCode())
                + String.valueOf(string.substring(mid).hashCode());
    }

    public static File getCacheFile(File parent, String url) {
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return new File(parent, hashString(url));
    }

    public static void clearWebViewCache(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    public static String getFileExtension(String fileName, String defExt) {
        String ext = null;
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('.');

            // Takes the text after the last dot, so "a.tar.gz" gives "gz", while "readme" or a
            // name ending in a dot gives null. defExt is used only when fileName is null or empty.
            if (i > -1 && i < fileName.length() - 1) {
                ext = fileName.substring(i + 1);
            }
        } else if (!TextUtils.isEmpty(defExt)) {
            ext = defExt;
        }
        return ext;
    }

}
