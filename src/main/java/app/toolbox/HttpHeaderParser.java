package app.toolbox;

import app.network.Cache;
import app.network.NetworkResponse;

import java.util.Map;

/**
 * Reads the charset and the cache lifetime from a reply's headers.
 */
public class HttpHeaderParser {
    public static final String DEFAULT_CHARSET = "ISO-8859-1";

    /** The charset named in Content-Type, or ISO-8859-1 (the HTTP default). */
    public static String parseCharset(Map<String, String> headers) {
        // The name is matched without regard to case, so content-type is found too.
        String contentType = headers == null ? null : header(headers, "Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                // charset="UTF-8" comes back with its quotes; a parameter holding a second '=' is
                // skipped.
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return DEFAULT_CHARSET;
    }

    /**
     * A cache entry for the reply, fresh for Cache-Control's max-age (expired at once without
     * one); null when the reply forbids storing (no-store).
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        // Zero without max-age, so the entry is stored but already stale.
        long maxAge = 0;
        String cacheControl = header(response.headers, "Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                // no-store wins wherever it appears in the list, even after max-age.
                if (token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // A bad number leaves the earlier value; a later valid max-age overrides
                        // it.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        // max-age=60 gives ttl = now + 60000: an absolute time in ms, as Cache.Entry.isExpired
        // expects.
        entry.ttl = now + maxAge * 1000;
        return entry;
    }

    /**
     * Linear search; the first name that matches in the map's order wins.
     */
    private static String header(Map<String, String> headers, String name) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (name.equalsIgnoreCase(header.getKey())) {
                return header.getValue();
            }
        }
        return null;
    }
}
