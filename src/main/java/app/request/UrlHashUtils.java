package app.request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The request sign: the parameters as a query string in key order, and its MD5 in lower-case hex.
 * Also names files by the MD5 of a text.
 */
public final class UrlHashUtils {

    private UrlHashUtils() {
    }

    /** "a=1&b=2": the parameters sorted by key, joined with &amp;. */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts by key, so equal parameters always give the same string whatever the
        // map's order. Values are appended as they are, with no escaping, and a null value is
        // written as null.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0)
                sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** MD5 of the text's UTF-8 bytes, 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            // Every Java platform must provide MD5, so the catch is not expected to run.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
