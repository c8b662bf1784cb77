/*
 * Accepts requests, runs each on a fixed pool of four daemon threads whose queue orders waiting
 * tasks by request priority, and posts every outcome to the main thread. A request joins the
 * shared in-flight set when added and leaves it through finish, either when perform sees it
 * cancelled or when the delivery runnable starts. On a cache miss, perform loops over execute
 * while the request's RetryPolicy allows another try, stores a successful parse in the cache and
 * hands the outcome to deliver. A fresh cache hit skips the network and goes straight to parsing
 * and delivery.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The request queue: runs each request over HttpURLConnection on a small pool of threads (highest
 * priority first), retries it per its RetryPolicy, caches replies of requests that allow it, and
 * delivers the result on the main thread. Requests are cancelled by tag.
 */
public class AppComponent {
    /**
     * Core and maximum sizes are equal and the queue is unbounded, so at most four threads exist
     * and further tasks wait in priority order.
     */
    private static final int POOL_SIZE = 4;

    private final Cache cache = new Cache();
    /**
     * Requests added but not yet finished; its monitor guards it because addRequest and cancelAll
     * run on caller threads while finish runs on network and main threads.
     */
    private final Set<BaseRequest<?>> current = new HashSet<>();
    /**
     * Stamps each request with an increasing number so that requests of equal priority leave the
     * queue in the order they were added.
     */
    private final AtomicInteger sequence = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The PriorityBlockingQueue orders Task objects through Task.compareTo and has no capacity
     * limit, so execute is not refused for lack of room.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE,
            60, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), runnable -> {
                Thread thread = new Thread(runnable, "network");
                thread.setDaemon(true);
                return thread;
            });

    public Cache getCache() {
        return cache;
    }

    /** Images are cached by URL in the same store. */
    public Cache getImageCache() {
        // The very same Cache as getCache, so evicting an image URL drops any entry under that
        // key.
        return cache;
    }

    public void evict(String key) {
        cache.remove(key);
    }

    public <T> BaseRequest<T> addRequest(final BaseRequest<T> request) {
        // Set before the task is queued, because the queue compares sequence numbers as soon as
        // the task is inserted.
        request.sequence = sequence.incrementAndGet();
        synchronized (current) {
            current.add(request);
        }
        // Requests with caching turned off never read the cache; an expired entry falls through to
        // the network like a miss.
        Cache.Entry entry = request.shouldCache() ? cache.get(request.getCacheKey()) : null;
        if (entry != null && !entry.isExpired()) {
            // A fresh cached reply is parsed and delivered without asking the server.
            executor.execute(new Task<T>(request) {
                @Override
                public void run() {
                    // Cached bytes are parsed again on every hit under a made-up status 200;
                    // cancellation is checked only later, in deliver.
                    deliver(request, request.parseNetworkResponse(
                            new NetworkResponse(200, entry.data, entry.responseHeaders)));
                }
            });
        } else {
            executor.execute(new Task<T>(request) {
                @Override
                public void run() {
                    perform(request);
                }
            });
        }
        return request;
    }

    public void cancelAll(Object tag) {
        synchronized (current) {
            for (BaseRequest<?> request : current) {
                // A null tag cancels nothing. Cancelling only sets the flag: a running attempt
                // still completes, and deliver then drops its outcome.
                if (tag != null && tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    /**
     * Each pass is one attempt. With the default policy (2500 ms, one retry, multiplier 1) a first
     * timeout makes the retry count 1, not above 1, so it tries again at 2500 ms; a second makes
     * it 2, retry rethrows and the error is delivered.
     */
    private <T> void perform(BaseRequest<T> request) {
        while (true) {
            // Checked before every attempt, retries included; finish is called here because
            // deliver, which otherwise removes the request, is skipped.
            if (request.isCanceled()) {
                finish(request);
                return;
            }
            try {
                HttpCallbacks<T> parsed = request.parseNetworkResponse(execute(request));
                // A parse that yields no cache entry, such as a no-store reply, is delivered but
                // not stored.
                if (parsed.isSuccess() && request.shouldCache() && parsed.cacheEntry != null) {
                    cache.put(request.getCacheKey(), parsed.cacheEntry);
                }
                deliver(request, parsed);
                return;
            } catch (TimeoutError | AuthFailureError e) {
                try {
                    // Besides deciding whether another attempt is allowed, retry multiplies the
                    // timeout that the next execute reads.
                    request.getRetryPolicy().retry(e);
                } catch (RequestError last) {
                    deliver(request, HttpCallbacks.<T>error(last));
                    return;
                }
            } catch (RequestError e) {
                deliver(request, HttpCallbacks.<T>error(e));
                return;
            }
        }
    }

    /** One attempt over HttpURLConnection; a status outside 2xx becomes an error. */
    private static NetworkResponse execute(BaseRequest<?> request) throws RequestError {
        HttpURLConnection connection = null;
        NetworkResponse response;
        // -1 means no status line has been read yet; the IOException handler uses it to tell a
        // failed connect from a failure after the server answered.
        int status = -1;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            int timeout = request.getRetryPolicy().getCurrentTimeout();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            // Only POST is set explicitly; any other method keeps HttpURLConnection's default GET
            // and sends no body.
            if (request.getMethod() == BaseRequest.Method.POST) {
                connection.setRequestMethod("POST");
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
            }
            status = connection.getResponseCode();
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line sits under a null key and is skipped; a repeated header keeps
                // only its first value.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // For status 400 and above getInputStream throws, so the body comes from the error
            // stream, which may be null and then gives an empty body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response = new NetworkResponse(status, in == null ? new byte[0] : readAll(in), headers);
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (IOException e) {
            // No status line means the server was never reached.
            throw status == -1 ? new NoConnectionError(e) : new NetworkError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Checked on the fully read reply, so the error carries the body; 401 and 403 become
        // AuthFailureError, which perform retries.
        if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED
                || response.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            throw new AuthFailureError(response);
        }
        // Any other status outside 200–299, e.g. 304 or 500, becomes ServerError and is not
        // retried.
        if (response.statusCode < 200 || response.statusCode > 299) {
            throw new ServerError(response);
        }
        return response;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /**
     * Posted rather than called, so deliverResponse and deliverError run on the main thread
     * whatever thread produced the outcome.
     */
    private <T> void deliver(final BaseRequest<T> request, final HttpCallbacks<T> parsed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Removal comes first so a cancelled request still leaves the in-flight set; the
                // flag is read here, so a cancel made before this runnable runs suppresses
                // delivery.
                finish(request);
                if (request.isCanceled()) {
                    return;
                }
                if (parsed.isSuccess()) {
                    request.deliverResponse(parsed.result);
                } else {
                    request.deliverError(parsed.error);
                }
            }
        });
    }

    private void finish(BaseRequest<?> request) {
        synchronized (current) {
            current.remove(request);
        }
    }

    /** A queued unit of work, ordered by its request's priority. */
    private abstract static class Task<T> implements Runnable, Comparable<Task<T>> {
        final BaseRequest<T> request;

        Task(BaseRequest<T> request) {
            this.request = request;
        }

        @Override
        public int compareTo(Task<T> other) {
            // BaseRequest.compareTo puts higher priority first, then lower sequence.
            return request.compareTo(other.request);
        }
    }
}
