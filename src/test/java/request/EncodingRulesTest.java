/*
 * Checks three encodings the request layer relies on. These are a reversible user-id encoding for
 * the appid parameter, reversible encryption of stored values, and a sign built from parameters
 * sorted by key and hashed with MD5.
 */
package request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import app.common.CryptoUtils;
import app.request.UrlHashUtils;

/** The appid= encoding, the stored-value encoding and the request sign. */
public class EncodingRulesTest {

    @Test
    public void appIdDecodesToTheUserId() {
        String appId = ParamEncoder.encode("10086");
        assertNotEquals("10086", appId);
        // The encoded id must carry no =, + or / so it can sit in a URL unescaped.
        assertFalse(appId.contains("=") || appId.contains("+") || appId.contains("/"));
        assertEquals("10086", ParamEncoder.decode(appId));
    }

    @Test
    public void storedValuesDecryptToWhatWasEncrypted() {
        String stored = CryptoUtils.encrypt("会话-key 42");
        assertNotEquals("会话-key 42", stored);
        assertEquals("会话-key 42", CryptoUtils.decrypt(stored));
        // Decrypting null gives null rather than throwing.
        assertNull(CryptoUtils.decrypt(null));
    }

    @Test
    public void signIsMd5OfParametersInKeyOrder() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", "1700000000000");
        params.put("id", "7");
        params.put("b", "2");
        // Keys come out in ascending order whatever order the HashMap iterates them: b, id,
        // timestamp.
        assertEquals("b=2&id=7&timestamp=1700000000000", UrlHashUtils.toQueryString(params));
        // These pin lowercase hex MD5 digests of known inputs.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", UrlHashUtils.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UrlHashUtils.md5("abc"));
    }
}
