package app.network;

/**
 * The outcome of parsing a reply: a result with its cache entry, or an error. Also holds the
 * listener types a request reports to.
 */
public class HttpCallbacks<T> {
    public final T result;
    public final Cache.Entry cacheEntry;
    public final RequestError error;

    /**
     * Private, so the factories below decide which fields are set.
     */
    private HttpCallbacks(T result, Cache.Entry cacheEntry, RequestError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    /**
     * cacheEntry may be null here, for a reply that must not be stored.
     */
    public static <T> HttpCallbacks<T> success(T result, Cache.Entry cacheEntry) {
        return new HttpCallbacks<>(result, cacheEntry, null);
    }

    public static <T> HttpCallbacks<T> error(RequestError error) {
        return new HttpCallbacks<>(null, null, error);
    }

    /**
     * Judged by error alone, so a success holding a null result still counts.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public interface StringCallback<T> {
        void onResponse(T response);
    }

    public interface ErrorCallback {
        void onErrorResponse(RequestError error);
    }
}
