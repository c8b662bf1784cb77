package request;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes a user id for the appid= parameter of the web pages' URLs, and decodes it back (the
 * server side of the same encoding). The encoding is URL-safe Base64 of the id's UTF-8 text,
 * without padding.
 */
public final class ParamEncoder {

    private ParamEncoder() {
    }

    public static String encode(String value) {
        // Without padding the text needs no URL escaping: "42" gives "NDI".
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String encoded) {
        // Text that is not URL-safe Base64 throws IllegalArgumentException.
        return new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
