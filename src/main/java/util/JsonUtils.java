package util;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

/**
 * JSON on gson: objects to text and back, and a request encoded for a URL's data= parameter.
 */
public final class JsonUtils {

    /**
     * Gson is thread-safe, so one instance is shared.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /** Null or empty text gives null. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0)
            return null;
        // Malformed text throws gson's JsonSyntaxException.
        return GSON.fromJson(json, clazz);
    }

    /** For generic types, e.g. new TypeToken&lt;List&lt;Device&gt;&gt;(){}.getType(). */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.length() == 0)
            return null;
        return GSON.fromJson(json, type);
    }

    /** The object's JSON, URL-encoded in UTF-8, for an action's "?data=" parameter. */
    public static String encode(Object obj) {
        try {
            // For example, {"a":1} gives %7B%22a%22%3A1%7D. Spaces become "+".
            return URLEncoder.encode(toJson(obj), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
