package app.network;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory store of replies by cache key.
 */
public class Cache {
    /**
     * The synchronized methods guard this HashMap; it has no size limit, so entries stay until
     * removed.
     */
    private final Map<String, Entry> entries = new HashMap<>();

    public synchronized Entry get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, Entry entry) {
        entries.put(key, entry);
    }

    public synchronized void remove(String key) {
        entries.remove(key);
    }

    public static class Entry {
        public byte[] data;
        public Map<String, String> responseHeaders;
        /** Time (ms) until which the entry may be served without asking the server. */
        public long ttl;

        /**
         * ttl is an absolute time in ms, not a duration: the entry is expired once the clock
         * passes it.
         */
        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }
    }
}
