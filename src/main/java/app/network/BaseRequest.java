package app.network;

import java.util.Collections;
import java.util.Map;

/**
 * One HTTP request: where it goes, what it sends, how its reply is parsed and to whom it is
 * delivered. AppComponent runs it.
 */
public abstract class BaseRequest<T> implements Comparable<BaseRequest<T>> {
    public static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    private final int method;
    private final String url;
    private final HttpCallbacks.ErrorCallback errorCallback;
    /**
     * Default: 2500 ms per attempt, one retry, and the timeout is unchanged on retry (multiplier
     * 1).
     */
    private RetryPolicy retryPolicy = new RetryPolicy(2500, 1, 1f);
    private boolean shouldCache = true;
    /**
     * Volatile so a cancel made on one thread is seen by a network thread reading isCanceled.
     */
    private volatile boolean canceled;
    private Object tag;
    /**
     * Breaks ties in compareTo: among equal priorities, the lower sequence runs first.
     */
    int sequence;

    public BaseRequest(int method, String url, HttpCallbacks.ErrorCallback errorCallback) {
        this.method = method;
        this.url = url;
        this.errorCallback = errorCallback;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The key is the URL alone, so requests to one URL share an entry whatever their method or
     * body.
     */
    public String getCacheKey() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }

    public Map<String, String> getHeaders() throws RequestException {
        return Collections.emptyMap();
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * Null by default: no body.
     */
    public byte[] getBody() throws RequestException {
        return null;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    /** Runs on a network thread: turns the raw reply into a result or an error. */
    public abstract HttpCallbacks<T> parseNetworkResponse(NetworkResponse response);

    /** Runs on the main thread with a parsed result. */
    public abstract void deliverResponse(T response);

    /** Runs on the main thread when the request failed. */
    public void deliverError(RequestError error) {
        // Without an error callback, the failure is dropped.
        if (errorCallback != null) {
            errorCallback.onErrorResponse(error);
        }
    }

    /**
     * The ordinal difference puts later enum values first: HIGH (2) against LOW (0) gives 0 - 2 =
     * -2, so HIGH sorts ahead.
     */
    @Override
    public int compareTo(BaseRequest<T> other) {
        // Higher priority first, then in the order added.
        return getPriority() == other.getPriority()
                ? sequence - other.sequence
                : other.getPriority().ordinal() - getPriority().ordinal();
    }
}
