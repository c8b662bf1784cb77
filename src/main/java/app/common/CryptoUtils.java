package app.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encoding of stored and sent values: encrypt gives the Base64 of the text's UTF-8 bytes and
 * decrypt turns it back. (A data encoding, not a secret: there is no key.)
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static String encrypt(String plain) {
        // Null passes through as null in both directions. "hi" gives "aGk=".
        return plain == null ? null : Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    public static String decrypt(String encoded) {
        // Text that is not valid Base64 throws IllegalArgumentException.
        return encoded == null ? null : new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The throwable with its stack trace, as text. */
    public static String describe(Throwable t) {
        StringWriter sw = new StringWriter();
        // t must not be null.
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
